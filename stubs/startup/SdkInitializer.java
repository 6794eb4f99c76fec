// Stand-in for the mobile ads SDK start-up: the ad stand-ins need no network, so there is nothing to start.
package startup;

import android.content.Context;

public final class SdkInitializer {
    private SdkInitializer() {}

    public static void initialize(Context context) {
    }
}
