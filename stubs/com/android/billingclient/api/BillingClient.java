// Stand-in for the Google Play Billing library (not served by the registry): nothing is owned and every purchase flow is cancelled, unless a test sets an owned product.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    /**
     * Prices: the first row whose keyword the product id contains (any case); the last row matches
     * every id.
     */
    private static final String[][] PRICES = {
            {"year", "$19.99", "19990000", "P1Y"},
            {"week", "$0.99", "990000", "P1W"},
            {"", "$1.99", "1990000", "P1M"},
    };

    private static String ownedProductId;
    private static boolean ownedAcknowledged;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * Test hook: the user owns this product (null: owns nothing). Purchase queries of any type
     * list it, and a purchase flow for it ends with it bought; it starts unacknowledged.
     */
    public static synchronized void setOwnedForTest(String productId) {
        ownedProductId = productId;
        ownedAcknowledged = false;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The connection always succeeds; the listener hears it later on the main thread.
     */
    public void startConnection(BillingClientStateListener listener) {
        post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Returns OK once the flow has started. The flow then ends, later on the main thread, with
     * the owned test product bought, or else with USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
        }
        List<BillingFlowParams.ProductDetailsParams> products = params.getProductDetailsParamsList();
        if (products.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product given.");
        }
        // Asking for the owned test product reports it bought; Play Billing answers
        // ITEM_ALREADY_OWNED for a one-time product already owned.
        Purchase bought = ownedPurchase(products.get(0).getProductDetails().getProductId());
        post(() -> {
            if (bought != null) {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(bought));
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled."), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    /**
     * Only the owned test product can be acknowledged; the listener hears the answer later on the
     * main thread.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        final int code;
        synchronized (BillingClient.class) {
            if (!ready) {
                code = BillingResponseCode.SERVICE_DISCONNECTED;
            } else if (ownedProductId != null && tokenOf(ownedProductId).equals(params.getPurchaseToken())) {
                ownedAcknowledged = true;
                code = BillingResponseCode.OK;
            } else {
                code = BillingResponseCode.ITEM_NOT_OWNED;
            }
        }
        post(() -> listener.onAcknowledgePurchaseResponse(result(code, "")));
    }

    /**
     * Every product asked for is found, priced from the table above; the listener hears the
     * answer later on the main thread.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        final boolean connected = ready;
        List<ProductDetails> found = new ArrayList<>();
        if (connected) {
            // Play Billing lists only products set up in the store; here any id is found.
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                String[] price = priceOf(product.getProductId());
                found.add(new ProductDetails(product.getProductId(), product.getProductType(),
                        price[1], Long.parseLong(price[2]), price[3]));
            }
        }
        post(() -> listener.onProductDetailsResponse(
                connected ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected."),
                new QueryProductDetailsResult(found)));
    }

    /**
     * Lists the owned test product, if any; the listener hears the answer later on the main
     * thread.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        final boolean connected = ready;
        List<Purchase> owned = new ArrayList<>();
        if (connected) {
            // Play Billing lists only purchases of the queried type; the type in params is ignored
            // here.
            Purchase purchase = ownedPurchase(null);
            if (purchase != null) {
                owned.add(purchase);
            }
        }
        post(() -> listener.onQueryPurchasesResponse(
                connected ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected."),
                owned));
    }

    /**
     * @param productId the product asked for, or null for whatever is owned
     * @return the owned test product as a purchase, or null
     */
    private Purchase ownedPurchase(String productId) {
        String owned;
        boolean acknowledged;
        synchronized (BillingClient.class) {
            owned = ownedProductId;
            acknowledged = ownedAcknowledged;
        }
        if (owned == null || (productId != null && !owned.equals(productId))) {
            return null;
        }
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.test." + owned)
                    .put("packageName", context.getPackageName())
                    .put("productId", owned)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", tokenOf(owned))
                    .put("acknowledged", acknowledged)
                    .put("autoRenewing", true);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String tokenOf(String productId) {
        return "test-token-" + productId;
    }

    private static String[] priceOf(String productId) {
        String id = productId == null ? "" : productId.toLowerCase();
        for (String[] row : PRICES) {
            if (id.contains(row[0])) {
                return row;
            }
        }
        return PRICES[PRICES.length - 1];
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {

        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A null listener, or no enablePendingPurchases call, is accepted here; Play Billing's
         * build throws for either.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public static final class BillingResponseCode {

        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {

        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }
}
