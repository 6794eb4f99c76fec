// Stand-in for the mobile ads SDK's native ad: only a headline.
package com.google.android.gms.ads.nativead;

/**
 * Headline only; the SDK's NativeAd also has a body, icon, images and call to action.
 */
public class NativeAd {
    private final String headline;

    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
