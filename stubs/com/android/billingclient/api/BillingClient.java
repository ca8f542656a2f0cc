// Stand-in for Play Billing 8's BillingClient: it connects at once and knows every product asked for, but nothing is paid: a purchase flow answers USER_CANCELED unless a test has recorded a purchase of that product (recordPurchase).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final List<Purchase> recorded = new ArrayList<>();
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Only a test calls this: the store then holds a paid purchase of the product under the token. */
    public static void recordPurchase(String productId, String purchaseToken) {
        recorded.add(new Purchase(productId, purchaseToken));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * This listener, like every one in this stub, is called before the method returns; Play
     * Billing calls back later on the main thread.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(recorded));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId));
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), new QueryProductDetailsResult(details));
    }

    /**
     * Only the first product is looked up, and the purchase listener gets the outcome before this
     * returns. Play Billing returns once the flow is launched and reports the purchase after the
     * user acts.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        for (Purchase purchase : recorded) {
            if (purchase.getProducts().contains(productId)) {
                BillingResult ok = new BillingResult(BillingResponseCode.OK);
                List<Purchase> bought = new ArrayList<>();
                bought.add(purchase);
                listener.onPurchasesUpdated(ok, bought);
                return ok;
            }
        }
        BillingResult unpaid = new BillingResult(BillingResponseCode.USER_CANCELED);
        listener.onPurchasesUpdated(unpaid, null);
        return unpaid;
    }

    /** A consumed purchase leaves the store. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        recorded.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : recorded) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int NETWORK_ERROR = 12;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }
}
