/*
 * Dialog callback that runs the base primary-button handling, then plays the Dashboard's click
 * sound.
 */
package com.welritia.canastaoffline;

import app.canasta.DialogCallback;

class AdDismissCallback extends DialogCallback {
	final Dashboard dashboard;

	AdDismissCallback(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onPrimary() {
		super.onPrimary();
		dashboard.soundManager.playClick();
	}
}
