/*
 * Wraps a BillingClient that connects in the constructor, reports setup, then asks for existing
 * in-app purchases. Later purchase results all flow through onPurchasesUpdated. That method
 * forwards them and then starts a consume for each purchase whose products do not include
 * nonConsumableId. Any non-zero response code, from connecting, launching or a purchase update,
 * goes to listener.onError.
 */
package billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Connects to the billing client, lists products and runs purchases. Every purchase except the
 * non-consumable one is consumed after it is reported. All callbacks arrive on the main thread.
 */
public class BillingManager {

    /**
     * After a successful connection, onBillingClientSetupFinished is called first, and
     * onPurchasesInitiated follows only if the purchase query succeeds.
     */
    public interface Listener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesInitiated(List<Purchase> purchases);

        void onPurchasesUpdated(List<Purchase> purchases);

        void onError(int responseCode);
    }

    private final Activity activity;
    private final Listener listener;
    private final String nonConsumableId;
    private final BillingClient billingClient;

    public BillingManager(Activity activity, Listener listener, String nonConsumableId) {
        this.activity = activity;
        this.listener = listener;
        this.nonConsumableId = nonConsumableId;
        // The method reference routes every purchase update from the client to onPurchasesUpdated
        // below.
        billingClient = new BillingClient(activity, this::onPurchasesUpdated);
        billingClient.startConnection(result -> {
            // Any non-zero code counts as failure, and both setup and the purchase query are
            // skipped.
            if (result.getResponseCode() != 0) {
                listener.onError(result.getResponseCode());
                return;
            }
            listener.onBillingClientSetupFinished();
            // Existing purchases are only reported on success; a failed query calls nothing, not
            // even onError.
            billingClient.queryPurchasesAsync("inapp", (r, purchases) -> {
                if (r.getResponseCode() == 0)
                    listener.onPurchasesInitiated(purchases);
            });
        });
    }

    /**
     * A straight pass-through; the callback receives the client's own result.
     */
    public void querySkuDetails(String type, List<String> ids, BillingClient.ProductDetailsResponseListener callback) {
        billingClient.queryProductDetailsAsync(type, ids, callback);
    }

    public void launchPurchaseFlow(ProductDetails details) {
        // Only a failure to launch is reported here; the outcome of the flow arrives later in
        // onPurchasesUpdated.
        BillingResult result = billingClient.launchBillingFlow(activity, details);
        if (result.getResponseCode() != 0)
            listener.onError(result.getResponseCode());
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Log.d("BillingManager", "onPurchasesUpdated: " + result.getResponseCode() + " " + result.getDebugMessage());
        // A null or empty list is also reported through onError, with the result code as given,
        // which can be 0.
        if (result.getResponseCode() != 0 || purchases == null || purchases.isEmpty()) {
            listener.onError(result.getResponseCode());
            return;
        }
        // Listeners see the purchases before any consume starts; consume results then arrive, one
        // per consumed purchase, in onConsumeFinished.
        listener.onPurchasesUpdated(purchases);
        // The check uses exact ids, and a purchase listing several products is kept unconsumed if
        // any one of them is nonConsumableId.
        for (Purchase purchase : purchases)
            if (!purchase.getProducts().contains(nonConsumableId))
                billingClient.consumeAsync(purchase.getPurchaseToken(), (r, token) -> listener.onConsumeFinished(token, r.getResponseCode()));
    }

    /**
     * Ends the client built in the constructor; this class never reconnects it.
     */
    public void endConnection() {
        billingClient.endConnection();
    }
}
