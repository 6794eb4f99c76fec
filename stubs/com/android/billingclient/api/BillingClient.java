// Stand-in for the Play billing client: lists the products asked for with the store's prices and answers
// every purchase as cancelled by the user; only a test's own call to approveNextPurchase() lets one succeed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_DISCONNECTED = -1;
    /** The store's catalog: each product the store sells and its price. */
    private static final Map<String, String> CATALOG = Map.of(
            "canastaofflinechipspack4", "₹600.00", "canastaofflinechipspack3", "₹300.00",
            "canastaofflinechipspack2", "₹180.00", "canastaofflinechipspack1", "₹60.00",
            "canastaofflineremoveads", "₹100.00");

    private static boolean approveNext;
    private static final List<Purchase> owned = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean connected;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
    }

    public interface BillingClientStateListener {
        void onBillingSetupFinished(BillingResult result);
    }

    public interface ProductDetailsResponseListener {
        void onProductDetailsResponse(BillingResult result, List<ProductDetails> details);
    }

    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
    }

    public interface ConsumeResponseListener {
        void onConsumeResponse(BillingResult result, String purchaseToken);
    }

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next purchase flow succeeds instead of being cancelled. */
    public static synchronized void approveNextPurchase() {
        approveNext = true;
    }

    private static synchronized boolean takeApproval() {
        boolean approved = approveNext;
        approveNext = false;
        return approved;
    }

    private BillingResult result(int code, String message) {
        return new BillingResult(connected ? code : SERVICE_DISCONNECTED, connected ? message : "Service disconnected");
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(OK, "")));
    }

    public void endConnection() {
        // Here a later startConnection connects again, whereas the library's client cannot be
        // reused once ended and reports its setup as failed.
        connected = false;
    }

    /** Lists the asked products that the catalog holds, sorted by id, with their prices. */
    public void queryProductDetailsAsync(String productType, List<String> productIds, ProductDetailsResponseListener l) {
        List<String> ids = new ArrayList<>(productIds);
        Collections.sort(ids);
        List<ProductDetails> details = new ArrayList<>();
        if (connected)
            for (String id : ids)
                if (CATALOG.containsKey(id)) details.add(new ProductDetails(id, CATALOG.get(id)));
        BillingResult r = result(OK, "");
        main.post(() -> l.onProductDetailsResponse(r, details));
    }

    /**
     * No purchase screen opens, unlike the library's flow; the outcome reaches the listener only
     * by a post to the main looper.
     */
    public BillingResult launchBillingFlow(Activity activity, ProductDetails product) {
        BillingResult launched = result(OK, "");
        if (launched.getResponseCode() == OK) {
            boolean approved = takeApproval();
            List<Purchase> bought = new ArrayList<>();
            if (approved) {
                Purchase p = new Purchase(product.getProductId(), UUID.randomUUID().toString());
                bought.add(p);
                synchronized (owned) {
                    owned.add(p);
                }
            }
            BillingResult r = approved ? result(OK, "") : result(USER_CANCELED, "User canceled");
            main.post(() -> listener.onPurchasesUpdated(r, approved ? bought : null));
        }
        return launched;
    }

    /**
     * productType is ignored here, so every owned purchase is listed, whereas the library lists
     * only purchases of the asked type.
     */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener l) {
        List<Purchase> list;
        synchronized (owned) {
            list = new ArrayList<>(owned);
        }
        BillingResult r = result(OK, "");
        main.post(() -> l.onQueryPurchasesResponse(r, list));
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener l) {
        boolean found;
        synchronized (owned) {
            found = owned.removeIf(p -> p.getPurchaseToken().equals(purchaseToken));
        }
        BillingResult r = result(found ? OK : 8, found ? "" : "Item not owned");
        main.post(() -> l.onConsumeResponse(r, purchaseToken));
    }
}
