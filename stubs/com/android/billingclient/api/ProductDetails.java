// Stand-in for the billing client's product: b() is the product id, a() its one-time offer.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String productId, String formattedPrice) {
        this.productId = productId;
        this.offer = new OneTimePurchaseOfferDetails(formattedPrice);
    }

    public String b() {
        return productId;
    }

    public OneTimePurchaseOfferDetails a() {
        return offer;
    }

    @Override
    public String toString() {
        return "ProductDetails{" + productId + ", " + offer.a() + "}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String a() {
            return formattedPrice;
        }
    }
}
