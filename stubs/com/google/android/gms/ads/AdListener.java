// Stand-in for the mobile ads SDK's listener of native ad loads.
package com.google.android.gms.ads;

/**
 * Only the failure callback; the SDK's AdListener also has loaded, opened, clicked and closed
 * callbacks.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
