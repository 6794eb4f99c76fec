/*
 * Drives the progress dialog shown while a rewarded video loads. Each one-second tick adds 5 to
 * the shared tick count in Dashboard, up to 100, then updates the percentage text on the UI
 * thread. If the video becomes loaded first, it is shown and the timer stops. If the count reaches
 * 100 without it, an alert is shown, loading is retried and the timer stops. Clearing
 * Dashboard.videoScreenEnabled ends the timer on the next tick.
 */
package com.welritia.canastaoffline;

import android.app.Activity;
import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final QuestAdapter adapter;
    final Activity activity;

    ProgressTimerTask(QuestAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Dashboard.videoScreenEnabled) {
            // Starting from 0, the count reaches 100 on the twentieth tick.
            if (Dashboard.activityTickCount < 100) {
                Dashboard.activityTickCount += 5;
            }
            // TimerTask runs on the timer's own thread, so view updates are posted to the UI
            // thread.
            activity.runOnUiThread(() -> updateProgressUi(activity));
        } else {
            adapter.stopTimer();
        }
    }

    private void updateProgressUi(Activity activity) {
        if (Dashboard.activityTickCount >= 100) {
            adapter.percentageText.setText(activity.getResources().getString(R.string._9).replace("###", "100"));
            Dashboard.videoScreenEnabled = false;
            if (Dashboard.rewardVideoAd != null && !Dashboard.rewardVideoAd.isRewardedLoaded()) {
                adapter.dialogs.showCommonDialog(activity, "Alert", "Please wait.\n Video is loading.", "OK", "", "", false,
                        new ProgressAdCallback(this));
                Dashboard.rewardVideoAd.loadRewardedAd();
            }
            adapter.stopTimer();
        } else {
            if (Dashboard.rewardVideoAd != null && Dashboard.rewardVideoAd.isRewardedLoaded()) {
                Dashboard.rewardVideoAd.showRewardedAd();
                adapter.stopTimer();
                if (ResultScreen.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1002;
                    ResultScreen.uiHandler.sendMessage(msg);
                }
            } else {
                adapter.percentageText.setText(activity.getResources().getString(R.string._9).replace("###", "" + Dashboard.activityTickCount));
            }
        }
    }
}
