/*
 * Receives rewarded-ad events from AdManager: load result, display, dismissal, reward.
 */
package app.canasta;

public interface AdCallback {
	void onLoaded();

	void onLoadFailed(int errorCode);

	void onShown();

	void close();

	void onRewardEarned();
}
