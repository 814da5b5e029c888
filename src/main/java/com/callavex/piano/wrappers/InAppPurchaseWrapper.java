/*
 * Bridges the app's subscription purchase controller to callers that want callback-style setup,
 * price and purchase results. A lazily created singleton registers itself as the controller's
 * billing handler. The controller's initialised, error and purchased events therefore arrive here
 * and go to whichever callbacks were stored most recently. Callers run setup first, which seeds
 * subscription SKUs in settings and activates the feature. dispose releases the controller and
 * drops the singleton, so the next getInstance starts over.
 */
package com.callavex.piano.wrappers;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.subscriptionPurchase.SubscriptionPurchaseController;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.iap.Purchase;
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper;

import java.util.ArrayList;
import java.util.List;

public class InAppPurchaseWrapper implements BillingProcessor.IBillingHandler {

    private static final String TAG = "InAppPurchaseWrapper";

    public static final int BUY_REQUEST_CODE = 1001;
    /**
     * Success code passed to the callbacks. Failures pass the billing error code or -1 instead.
     */
    private static final int BILLING_RESPONSE_RESULT_OK = 0;


    private static InAppPurchaseWrapper mInstance;
    private SubscriptionPurchaseController mHelper;
    /**
     * Becomes true on successful initialisation and is cleared by a billing error. While it is
     * true, setup answers at once without activating the feature again.
     */
    private boolean alreadySetup;
    private SetupCallback setupCallback;
    private BuyItemCallback buyItemCallback;
    private GetItemsPriceCallback itemsPriceCallback;
    /**
     * Once onItemsPriceReceived sets it, this instance never resets it, so every later
     * getItemsPrice call is answered immediately.
     */
    private boolean pricesReceived;

    /**
     * Registering here is what routes billing events to this object. It needs the application's
     * features controller to be available.
     */
    private InAppPurchaseWrapper() {

        mHelper = GalmefenApplication.getInstance().getFeaturesController()
                .getSubscriptionPurchaseController();
        mHelper.registerHandler(this);
    }

    /**
     * Builds the wrapper, and with it the controller registration, on the first call or after
     * dispose.
     */
    public static InAppPurchaseWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new InAppPurchaseWrapper();
        }

        return mInstance;
    }

    /**
     * Maps each of the three subscription SKUs to its localised label, and any other SKU to an
     * empty string. Switching on a null SKU throws NullPointerException.
     */
    public static String getName(String sku) {
        switch (sku) {
            case "com.callavex.piano.subs.weekly":
                return GalmefenApplication.getInstance().getString(R.string.vip_dialog_week);
            case "com.callavex.piano.subs.monthly":
                return GalmefenApplication.getInstance().getString(R.string.vip_dialog_month);
            case "com.callavex.piano.subs.yearly":
                return GalmefenApplication.getInstance().getString(R.string.vip_dialog_year);
            default:
                return "";
        }
    }

    /**
     * Only the latest callback is kept. onProductPurchased answers it when the controller reports
     * the purchase.
     */
    public void buySubscriptions(final Activity activity, final String skuId, final BuyItemCallback callback) {
        GalmefenLog.verbose(TAG, ">>> Buy Subscription " + skuId);
        buyItemCallback = callback;

        mHelper.purchase(activity, skuId);
    }

    /**
     * If deactivation throws IllegalArgumentException, the error is logged and the singleton is
     * still cleared, but this instance keeps its controller.
     */
    public void dispose() {
        try {
            mHelper.featureDeactivated();
            mHelper = null;
        } catch (IllegalArgumentException e) {
            GalmefenLog.error(TAG, e.getMessage(), e);
        }
        mInstance = null;
    }

    /**
     * Builds and logs the SKU list. The callback is answered once the subscription controller has
     * stored the store's prices in the settings: at once if they have arrived already, otherwise
     * from onItemsPriceReceived.
     */
    public void getItemsPrice(List<PurchaseItemWrapper> purchaseItems, GetItemsPriceCallback callback) {

        List<String> skuList = new ArrayList<>();
        GalmefenLog.verbose(TAG, ">> getItemsPrice, purchase.size " + purchaseItems.size());
        for (PurchaseItemWrapper item : purchaseItems) {
            skuList.add(item.getId());
        }

        GalmefenLog.debug(TAG, "Get price for " + skuList);
        itemsPriceCallback = callback;
        if (pricesReceived) {
            onItemsPriceReceived();
        }
    }

    /**
     * Called by the subscription controller when the store's prices are in the settings; answers
     * the waiting price callback once.
     */
    public void onItemsPriceReceived() {
        pricesReceived = true;
        if (null != itemsPriceCallback) {
            itemsPriceCallback.done(true, BILLING_RESPONSE_RESULT_OK);
            itemsPriceCallback = null;
        }
    }

    public void getSubscription(final GetItemCallback callback) {
        GalmefenLog.verbose(TAG, "getSubscription");
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Clearing the flag makes the next setup call activate the feature again. The stored setup
        // callback receives the error code and is kept.
        alreadySetup = false;
        GalmefenLog.debug(TAG, "In-app Billing setted unsuccessfully " + errorCode);

        if (null != setupCallback)
            setupCallback.done(false, errorCode);
    }

    @Override
    public void onBillingInitialized() {

        // The setup callback is not cleared, so it also hears any later initialisation or error.
        alreadySetup = true;
        GalmefenLog.debug(TAG, "In-app Billing setted successfully");

        if (null != setupCallback)
            setupCallback.done(true, BILLING_RESPONSE_RESULT_OK);

    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable PurchaseInfo details) {
        GalmefenLog.debug(TAG, "Buy item successful");

        // No callback runs when details are null. The response data and signature go into a
        // Purchase with an empty first argument. If building it throws, the buyer receives false,
        // no purchase and -1.
        if (null != buyItemCallback && null != details) {
            try {
                Purchase purchase = new Purchase("", details.responseData, details.signature);
                buyItemCallback.done(true,
                        purchase,
                        BILLING_RESPONSE_RESULT_OK);
            } catch (Exception e) {
                GalmefenLog.debug(TAG, "Error creating purchase: " + e.getMessage());
                buyItemCallback.done(false, null, -1);
            }
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * Answers at once when billing is already initialised. Otherwise the answer comes later
     * through onBillingInitialized or onBillingError. The callback must be non-null on the
     * already-set-up path.
     */
    public void setup(final SetupCallback callback) {

        this.setupCallback = callback;

        if (alreadySetup) {
            callback.done(true, BILLING_RESPONSE_RESULT_OK);
        } else {
            // Seeds the three subscription SKUs when settings hold none or fewer than two items. A
            // single stored item, for example, is replaced by the full list of three, while two or
            // more items are left as they are.
            if (DataUtils.isNullOrEmpty(GalmefenSettings.getInstance().getPurchaseItems()) ||
                    GalmefenSettings.getInstance().getPurchaseItems().size() < 2) {

                // Add SKU to preferences
                PurchaseItemWrapper weeklySubscription =
                        new PurchaseItemWrapper("com.callavex.piano.subs.weekly");

                PurchaseItemWrapper monthlySubscription =
                        new PurchaseItemWrapper("com.callavex.piano.subs.monthly");

                PurchaseItemWrapper yearlySubscription =
                        new PurchaseItemWrapper("com.callavex.piano.subs.yearly");

                ArrayList<PurchaseItemWrapper> newItems = new ArrayList<>();
                newItems.add(weeklySubscription);
                newItems.add(monthlySubscription);
                newItems.add(yearlySubscription);

                GalmefenSettings.getInstance().setPurchaseItems(newItems);
            }

            mHelper.featureActivated();
        }
    }

    /**
     * Receives a purchase result: true with the Purchase and code 0, or false with null and -1.
     */
    public interface BuyItemCallback {

        void done(boolean result, Purchase purchase, int code);
    }

    public interface GetItemCallback {

        void done(boolean result, Purchase purchase, int code);
    }

    public interface GetItemsPriceCallback {

        void done(boolean result, int code);
    }

    public interface SetupCallback {

        void done(boolean result, int code);
    }
}
