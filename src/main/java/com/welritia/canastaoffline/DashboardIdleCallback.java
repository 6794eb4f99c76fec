/*
 * Dialog callback that holds a Dashboard but adds nothing to the base primary-button handling.
 */
package com.welritia.canastaoffline;

import app.canasta.DialogCallback;

class DashboardIdleCallback extends DialogCallback {
	final Dashboard dashboard;

	DashboardIdleCallback(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onPrimary() {
		super.onPrimary();
	}
}
