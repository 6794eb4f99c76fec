/*
 * Dialog callback for ProgressTask's loading alert: after the base primary handling, plays the
 * click sound through the task's Dashboard.
 */
package com.welritia.canastaoffline;

import app.canasta.DialogCallback;

class ProgressRetryCallback extends DialogCallback {
	final ProgressTask progressTask;

	ProgressRetryCallback(ProgressTask progressTask) {
		this.progressTask = progressTask;
	}

	@Override
	public void onPrimary() {
		super.onPrimary();
		progressTask.dashboard.soundManager.playClick();
	}
}
