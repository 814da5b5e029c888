// Stand-in for the anjlab in-app billing library (not served by the registry): only the billing handler callbacks, which the app's own purchase controller invokes.
package com.anjlab.android.iab.v3;

public class BillingProcessor {

    public interface IBillingHandler {

        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }
}
