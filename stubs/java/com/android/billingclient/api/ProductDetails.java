/* Stand-in for Google Play Billing (not served here): see BillingClient. */
package com.android.billingclient.api;

/**
 * Has no public getters, unlike the real class with getProductId and getName.
 */
public final class ProductDetails {
    final String productId;
    final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
