/*
 * Adds one to the stored magic box count, then starts the Dashboard's double coin-collect
 * animation for dashboard.magicBoxReward, using its coinAnimations.
 */
package com.welritia.canastaoffline;

import android.util.Log;

import com.utils.PrefrenceManager;

class ChipsUpdater implements Runnable {
	final Dashboard dashboard;

	ChipsUpdater(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void run() {
		PrefrenceManager.setMagicBoxCount(PrefrenceManager.getMagicBoxCount() + 1);
		Log.e("chips", "chips::::::" + dashboard.magicBoxReward);
		
		dashboard.animateCoinsCollectDouble(dashboard.coinAnimations, dashboard.magicBoxReward);
	}
}
