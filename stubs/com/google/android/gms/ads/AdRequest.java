// Stand-in for the mobile ads SDK's ad request (no targeting is used).
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {}

    /**
     * The SDK's builder also takes keywords and extras, which this builder lacks.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
