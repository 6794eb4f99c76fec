// Stand-in for the billing client's purchase: its product ids and its token.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    private final List<String> products;
    private final String purchaseToken;

    /**
     * Takes one product id and a token directly, not the billing library's purchase JSON and
     * signature.
     */
    Purchase(String productId, String purchaseToken) {
        this.products = Collections.singletonList(productId);
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "Purchase{" + products + ", " + purchaseToken + "}";
    }
}
