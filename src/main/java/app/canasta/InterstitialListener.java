/*
 * Ad callbacks: handling a load is optional, but failure and closing must be implemented.
 */
package app.canasta;

public interface InterstitialListener {
    default void onAdLoaded() {
    }

    void onAdFailed();

    void onAdClosed();
}
