// Stand-in for the mobile ads SDK start-up: no network, it only records that the SDK was started.
package startup;

import android.content.Context;

public final class SdkInitializer {
    private static volatile boolean initialized;

    private SdkInitializer() {}

    public static void initialize(Context context) {
        initialized = context != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
