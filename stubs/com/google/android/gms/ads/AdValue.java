// Stand-in for the mobile ads SDK's paid-event value: micros of a currency and how precise it is.
package com.google.android.gms.ads;

public final class AdValue {
    /**
     * Only the unknown precision is defined; the SDK also defines estimated, publisher-provided
     * and precise.
     */
    public static final int PRECISION_UNKNOWN = 0;
    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
