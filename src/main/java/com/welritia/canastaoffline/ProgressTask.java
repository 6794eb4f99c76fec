/*
 * Timer task that raises a static progress count in steps of 5 while Dashboard.videoScreenEnabled
 * is set, then updates the Dashboard's percentage text on the UI thread. If a rewarded ad is
 * loaded before the count is full, it shows the ad, stops the screen and sends 1002 to
 * ResultScreen. At 100 it clears the flag, may show a wait alert and request a load, and stops the
 * screen. While the flag is off, each run calls stopScreenVideo.
 */
package com.welritia.canastaoffline;

import android.app.Activity;
import android.os.Message;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
	final Dashboard dashboard;
	final Activity activity;

	ProgressTask(Dashboard dashboard, Activity activity) {
		this.dashboard = dashboard;
		this.activity = activity;
	}

	@Override
	public void run() {
		if (Dashboard.videoScreenEnabled) {
			// Growth stops once the count reaches 100. Starting from zero it hits 100 exactly
			// after 20 ticks.
			if (Dashboard.activityTickCount < 100) {
				Dashboard.activityTickCount += 5;
			}
			activity.runOnUiThread(() ->  updateProgress(activity));
		} else
			dashboard.stopScreenVideo();
	}

	private void updateProgress( Activity activity) {
		// The full-count check comes first, so once the count reaches 100 this path shows no ad.
		if (Dashboard.activityTickCount >= 100) {
			String percentage = activity.getResources().getString(R.string._9)
					.replace("###", 100 + "");
			dashboard.percentageText.setText(percentage);
			Dashboard.videoScreenEnabled = false;
			// The alert and load request happen only when an ad object exists but is not yet
			// loaded.
			if (Dashboard.rewardVideoAd != null && !Dashboard.rewardVideoAd.isRewardedLoaded()) {
				dashboard.gameConfig.showCommonDialog(dashboard, "Alert", "Please wait.\n Video is loading.",
						"OK", "", "", false, new ProgressRetryCallback(this));
				Dashboard.rewardVideoAd.loadRewardedAd();
			}
			dashboard.stopScreenVideo();
		} else if (Dashboard.rewardVideoAd != null && Dashboard.rewardVideoAd.isRewardedLoaded()) {
			dashboard.screenVideoRequested = true;
			Dashboard.rewardVideoAd.showRewardedAd();

			dashboard.stopScreenVideo();
			if (ResultScreen.uiHandler != null) {
				Message message = new Message();
				message.what = 1002;
				ResultScreen.uiHandler.sendMessage(message);
			}
		} else {
			// Below 100 with no ad ready, the ### placeholder in the string resource takes the
			// current count.
			String percentage = activity.getResources().getString(R.string._9)
					.replace("###", ""
							+ Dashboard.activityTickCount);
			dashboard.percentageText.setText(percentage);
		}
	}
}
