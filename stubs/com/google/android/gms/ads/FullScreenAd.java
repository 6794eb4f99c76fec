// Base of the rewarded and interstitial ad stand-ins (the mobile ads SDK's full-screen ads): no network; loads and shows on the main looper.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    /** Answers the load on the main looper: an ad for any named unit, an invalid-request error for none. */
    protected static <T extends FullScreenAd> void deliver(String adUnitId, T ad, AdLoadCallback<T> callback) {
        MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty())
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
            else
                callback.onAdLoaded(ad);
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    /** Plays the SDK's order of events: shown, impression, paid, reward (if any), dismissed. */
    protected void present(Activity activity, Runnable reward) {
        FullScreenContentCallback c = callback;
        OnPaidEventListener p = paidListener;
        if (shown) {
            if (c != null)
                MAIN.post(() -> c.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.")));
            return;
        }
        shown = true;
        // Shows nothing and ignores the activity: all events run at once, including a zero USD
        // paid event and the dismissal, where the SDK waits for the user to close the ad.
        MAIN.post(() -> {
            if (c != null) {
                c.onAdShowedFullScreenContent();
                c.onAdImpression();
            }
            if (p != null)
                p.onPaidEvent(new AdValue(AdValue.PRECISION_UNKNOWN, "USD", 0));
        });
        if (reward != null)
            MAIN.post(reward);
        MAIN.post(() -> {
            if (c != null)
                c.onAdDismissedFullScreenContent();
        });
    }
}
