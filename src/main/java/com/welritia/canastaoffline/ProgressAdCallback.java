/*
 * Dialog callback for the video-loading alert; it plays the adapter's click sound when the primary
 * button is pressed.
 */
package com.welritia.canastaoffline;

import app.canasta.DialogCallback;

class ProgressAdCallback extends DialogCallback {
    final ProgressTimerTask timerTask;

    ProgressAdCallback(ProgressTimerTask task) {
        this.timerTask = task;
    }

    @Override
    public void onPrimary() {
        super.onPrimary();
        timerTask.adapter.soundManager.playClick();
    }
}
