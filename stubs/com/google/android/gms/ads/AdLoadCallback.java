// Stand-in for the mobile ads SDK's load callback of full-screen ads.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
