// Stand-in for the mobile ads SDK's start (MobileAds.initialize): the ad stand-ins need no network, so there is nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {}

    /**
     * Does nothing; the SDK starts its adapters here.
     */
    public static void initialize(Context context) {
    }
}
