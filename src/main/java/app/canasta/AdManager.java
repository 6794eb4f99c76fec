/*
 * Loads and shows Google Mobile Ads full-screen ads, either rewarded or interstitial depending on
 * which constructor built the instance. Each constructor sets up its load callbacks and sends the
 * first request at once when a network connection exists. A rewarded ad is reloaded as soon as one
 * is shown or reports a paid event, with isLoading keeping requests from overlapping, and its
 * events go to AdCallback. Interstitials are requested again after every showInterstitial call,
 * and their load results go to InterstitialListener.
 */
package app.canasta;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.welritia.canastaoffline.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdManager {

    private Activity activity;
    private String adUnitId;
    private AdCallback rewardCallback;
    /**
     * Set only by the interstitial constructor, just as adUnitId and rewardCallback are set only
     * by the rewarded one.
     */
    private InterstitialListener listener;

    private RewardedAdLoadCallback rewardedLoadCallback;
    private FullScreenContentCallback fullScreenCallback;
    private InterstitialAdLoadCallback interstitialLoadCallback;
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    /**
     * True until the first rewarded load finishes, so that a failure of the very first request can
     * retry once.
     */
    private boolean firstLoad = true;
    /**
     * Set when a rewarded request is sent and cleared in both load callbacks; loadRewardedAd sends
     * nothing while it is true.
     */
    private boolean isLoading = false;  // Loading flag

    //Constructor for Reward
    public AdManager(Activity activity, String adUnitId, AdCallback rewardCallback)
    {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.rewardCallback = rewardCallback;
        // Builds the callbacks and sends the first rewarded request; every later load reuses the
        // same callback objects.
        initRewardedCallbacks();
    }

    //Constructor for Interstitial
    AdManager(Activity activity, InterstitialListener listener)
    {
        this.activity = activity;
        this.listener = listener;
        // Only the interstitial fields are set here, so an instance built this way is meant for
        // the interstitial methods.
        initInterstitial();
    }

    //Private method to load interstitial
    private void loadInterstitial()
    {
        // Offline, no request is sent and the listener hears nothing; the next showInterstitial
        // call tries again.
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad unit comes from a string resource, not from the adUnitId field.
            InterstitialAd.load(activity, activity.getResources().getString(R.string.inter_ad_id), adRequest, interstitialLoadCallback);
        }
    }

    //Private method to handle reward load, paid events and rewarded actions
    private void initRewardedCallbacks()
    {
        try {
            rewardedLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    super.onAdLoaded(rewardedAd);
                    // Kept so that showRewardedAd and isRewardedLoaded can see it.
                    AdManager.this.rewardedAd = rewardedAd;
                    isLoading = false;

                    Log.e("AdMobInitialize", " Loaded " + rewardedAd.hashCode());

                    // Attached before onLoaded is reported, so that show and dismiss events from
                    // this ad reach rewardCallback.
                    AdManager.this.rewardedAd.setFullScreenContentCallback(fullScreenCallback);
                    AdManager.this.rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            // Requests the next ad, then logs the value in micros, the currency
                            // and the precision as a paid_ad_impression analytics event.
                            loadRewardedAd();
                            Bundle bundle = new Bundle();
                            bundle.putLong("valuemicros", adValue.getValueMicros());
                            bundle.putString("currency", adValue.getCurrencyCode());
                            bundle.putInt("precision", adValue.getPrecisionType());
                            bundle.putString("adunitid",activity.getResources().getString(R.string.reward_video_id));
                            bundle.putString("network","Not Set");
                            AnalyticsHelper.getInstance(activity).logEvent(bundle, "paid_ad_impression");
                        }
                    });
                    rewardCallback.onLoaded();
                    // Cleared after any success, so only a failure of the very first request gets
                    // the automatic retry.
                    firstLoad = false;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.e("AdMobInitialize", " Fail to load >> Error Code >> " + loadAdError.getMessage());
                    isLoading = false;

                    // Dropped so that isRewardedLoaded reports false after a failed load.
                    rewardedAd = null;
                    rewardCallback.onLoadFailed(loadAdError.getCode());
                    // Example: the first request fails, one retry is sent (isLoading was cleared
                    // just above, so it is not blocked) and firstLoad turns false; if the retry
                    // fails too, no further request is made here.
                    if (firstLoad) {
                        loadRewardedAd();
                        firstLoad = false;
                    }
                }
            };

            fullScreenCallback = new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Log.e("AdMobInitialize", " Opened ");

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Dismissal is reported through close; no reload is needed here because one
                    // began when the ad was shown.
                    rewardCallback.close();
                    Log.e("AdMobInitialize", " Closed ");

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("AdMobInitialize", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    super.onAdFailedToShowFullScreenContent(adError);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    Log.e("AdMobInitialize", " Started ");
                    // Starts loading the next ad while this one is on screen; loadRewardedAd also
                    // drops the reference to the ad now showing.
                    loadRewardedAd();
                    rewardCallback.onShown();
                }
            };
            // Sent only after both callbacks exist, because onAdLoaded attaches fullScreenCallback
            // to the new ad.
            loadRewardedAd();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Private method to handle interstitial load events
    private void initInterstitial() {

        interstitialLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                AdManager.this.interstitialAd = interstitialAd;
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d("AdMobInitialize", "onAdFailedToLoad: "+ loadAdError.getMessage());
                listener.onAdFailed();
            }
        };
        // The first interstitial request is sent during construction.
        loadInterstitial();
    }

    //Private method to check internet is available or not
    private boolean isNetworkAvailable() {
        // Returns true as soon as any network the system reports is CONNECTED; returns false when
        // there is no connectivity service or no network list.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] netInfoAll = connectivityManager.getAllNetworkInfo();
            if (netInfoAll != null) {
                for (NetworkInfo netInfo : netInfoAll)
                    if (NetworkInfo.State.CONNECTED == netInfo.getState()) {
                        return true;
                    }
            }
        }
        return false;
    }

    //Public method to check rewarded loaded
    public boolean isRewardedLoaded() {
        // True from a successful load until the ad is shown, a load fails or loadRewardedAd is
        // called.
        return rewardedAd != null;
    }

    //public method to load the Rewarded ad
    public void loadRewardedAd() {
        try {
            // Any held ad is cleared even when no request follows, for example when offline or
            // while a load is still pending.
            if (rewardedAd != null)
                rewardedAd = null;
            Log.d("AdMobInitialize", "LoadAdMobAd: loading before" + isLoading);
            // Offline, or while a request is in flight, nothing is sent and isLoading keeps its
            // value.
            if (isNetworkAvailable() && !isLoading) {
                isLoading = true;
                Log.d("AdMobInitialize", "LoadAdMobAd: loading before" + isLoading);
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(activity, adUnitId, adRequest, rewardedLoadCallback);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Public method to Show the inteerstitial
    public void showInterstitial()
    {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // Cleared right after show so that the same ad is never shown twice.
            interstitialAd = null;
        }
        // A new request follows whether or not an ad was available, as long as a connection
        // exists.
        loadInterstitial();
    }

    //Public method to show the Rewarded ad
    public void showRewardedAd() {
        try {
            // Does nothing when offline or when no ad is loaded; callers can check
            // isRewardedLoaded first.
            if (isNetworkAvailable()) {
                if (rewardedAd != null) {
                    rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            Log.e("AdMobInitialize", " Rewarded ");
                            // The reward is reported only through this listener, apart from the
                            // close event sent by fullScreenCallback.
                            rewardCallback.onRewardEarned();
                        }
                    });
                }
            }
        }
        catch (Exception e) {
            Log.d("AdMobInitialize", "showVideo: error: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
