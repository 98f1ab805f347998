/* Stand-in for Google Play Billing (not served here): see BillingClient. The store answers unpaid, so
 * no purchase is ever made. */
package com.android.billingclient.api;

/**
 * Has no getters such as getPurchaseToken, which the real class offers.
 */
public class Purchase {
    private Purchase() {
    }
}
