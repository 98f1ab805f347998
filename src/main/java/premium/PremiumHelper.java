/*
 * Singleton that owns one BillingClient, started when it is built. showProducts queries the single
 * in-app product, launches the purchase flow for the first match and remembers its listener. Later
 * purchase results arrive through onPurchasesUpdated, which sends failures to that remembered
 * listener. Because the listener is one shared field, only the most recent showProducts caller
 * hears about results.
 */
package premium;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * The premium purchase through Play Billing: one client for the process, connected on first use.
 * Every answer that is not a completed purchase goes to the caller's error listener.
 */
public class PremiumHelper implements PurchasesUpdatedListener {
    static final String PRODUCT_ID = "premium";

    private static PremiumHelper instance;
    private final BillingClient billingClient;
    /**
     * Set by showProducts and read by onPurchasesUpdated; it is null until the first showProducts
     * call, and failures that arrive before then are dropped.
     */
    private ErrorListener errorListener;

    public interface ErrorListener {
        void onError(BillingResult error);
    }

    private PremiumHelper(Context context) {
        // The helper is itself the purchases listener, so every purchase update from this client
        // comes to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        // The setup callbacks do nothing; whether the connection came up can be seen only through
        // isBillingAvailable.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public static synchronized PremiumHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the process-wide instance holds no Activity.
            instance = new PremiumHelper(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isBillingAvailable() {
        return billingClient.isReady();
    }

    /**
     * Looks up the premium product and opens the store's purchase flow for it.
     */
    public void showProducts(final Activity activity, final ErrorListener listener) {
        errorListener = listener;
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PRODUCT_ID).setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
                (billingResult, productDetailsList) -> {
                    // An OK answer with an empty list, as for an unknown product id, is still
                    // reported, and it carries that OK result.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
                        listener.onError(billingResult);
                        return;
                    }
                    BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetailsList.get(0)).build();
                    // This only opens the flow; the buyer's choice arrives later through
                    // onPurchasesUpdated.
                    BillingResult flowResult = billingClient.launchBillingFlow(activity,
                            BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(productParams)).build());
                    if (flowResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        listener.onError(flowResult);
                    }
                });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any code but OK is passed on, including a purchase the user cancels; an OK update is not
        // forwarded, and the purchases list is not used here.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK && errorListener != null) {
            errorListener.onError(billingResult);
        }
    }
}
