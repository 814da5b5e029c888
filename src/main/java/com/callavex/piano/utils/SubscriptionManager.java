/*
 * Implements ISubscriptionManager on top of InAppPurchaseWrapper as a lazily created singleton.
 * When the network is up, initPurchases starts wrapper setup with a PurchaseSetupCallback that
 * reports to the listener. Offline, it decides success from the purchase items already stored in
 * GalmefenSettings. The static setPurchaseInitialized and requestItemsPrice methods give outside
 * code access to the private init flag and to price loading. Purchases go through buySubscriptions
 * with a PurchaseCallback, and several lifecycle hooks do nothing.
 */
package com.callavex.piano.utils;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.fragments.BadConnectionPopup;
import com.callavex.piano.ui.fragments.PurchaseBaseFragment;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.utils.billing.ISubscriptionManager;
import com.callavex.piano.wrappers.InAppPurchaseWrapper;
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper;

public class SubscriptionManager implements ISubscriptionManager {

    public static final String PARENT_YEAR_ID_1 = "com.callavex.piano.amazon.subs.yearly";
    public static final String PARENT_MONTH_ID_1 = "com.callavex.piano.amazon.subs.monthly";
    public static final String PARENT_WEEK_ID_1 = "com.callavex.piano.amazon.subs.weekly";
    private static final String TAG = "PurchaseBaseFragment";
    /**
     * Created on the first getInstance() call and reused afterwards.
     */
    private static SubscriptionManager subscriptionManager;

    private boolean isPurchaseInitialized;

    /**
     * showPurchaseSetupFailed reacts only to this code, which initPurchases sets on the offline
     * failure path.
     */
    private static final int RESPONSE_ERROR_NO_DATA_NO_NET = 667;

    // static accessor for the purchase initialization state
    public static void setPurchaseInitialized(SubscriptionManager manager, boolean isPurchaseInitialized) {
        // Writes straight to the instance field that isPurchaseInitialized() returns.
        manager.isPurchaseInitialized = isPurchaseInitialized;
    }

    // static accessor for loading the item prices
    public static void requestItemsPrice(SubscriptionManager manager, PurchaseBaseFragment.PurchaseInitListener listener) {
        manager.getItemsPrice(listener);
    }

    public static String getTag() {
        return TAG;
    }

    public static ISubscriptionManager getInstance() {

        if (subscriptionManager == null) {

            subscriptionManager = new SubscriptionManager();
        }

        return subscriptionManager;
    }

    private void getItemsPrice(final PurchaseBaseFragment.PurchaseInitListener purchaseInitListener) {

        // Prices are requested for the stored purchase items, and the results go to an
        // ItemsPriceCallback that holds this manager and the listener.
        InAppPurchaseWrapper.getInstance().getItemsPrice(GalmefenSettings.getInstance().getPurchaseItems(), new ItemsPriceCallback(this, purchaseInitListener));
    }

    @Override
    public void initPurchases(PurchaseBaseFragment.PurchaseInitListener purchaseInitListener) {

        GalmefenLog.debug(TAG, ">> initPurchases");

        if (GalmefenApplication.isNetworkConnected()) {
            // On this path the listener is notified through the setup callback, and this method
            // leaves isPurchaseInitialized unchanged.
            InAppPurchaseWrapper.getInstance().setup(new PurchaseSetupCallback(this, purchaseInitListener));
        }
        else {
            // Offline success needs at least two stored items. Example: zero or one stored item
            // gives isSuccess false with code 667, and two or more give true with code 0.
            boolean isSuccess = !DataUtils.isNullOrEmpty(GalmefenSettings.getInstance().getPurchaseItems()) &&
                    GalmefenSettings.getInstance().getPurchaseItems().size() >= 2;

            int responseCode = 0;

            if (!isSuccess) {

                responseCode = RESPONSE_ERROR_NO_DATA_NO_NET;
            }
            purchaseInitListener.purchaseInitDone(isSuccess, responseCode);
            // The flag is set after the listener runs, so a listener that reads
            // isPurchaseInitialized() inside purchaseInitDone still sees the previous value.
            isPurchaseInitialized = isSuccess;
        }

        GalmefenLog.debug(TAG, "<< initPurchases");
    }

    @Override
    public boolean isPurchaseInitialized() {
        return isPurchaseInitialized;
    }

    @Override
    public void initialize(Context activity) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode) {

        // 1001 is the purchase request code
        return requestCode == 1001 &&
                resultCode == Activity.RESULT_CANCELED;
    }

    @Override
    public void setUpdateSubscriptionCallback(SubscriptionsHelperBase.UpdateSubscriptionCallback callback) {

    }

    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public void onSubscriptionClicked(Activity activity, PurchaseItemWrapper purchaseItemWrapper, String itemName) {

        // The wrapper receives only the item id, while the activity, the item and its name go to
        // the PurchaseCallback that handles the outcome.
        InAppPurchaseWrapper.getInstance().buySubscriptions(activity, purchaseItemWrapper.getId(),
                new PurchaseCallback(activity, purchaseItemWrapper, itemName));
    }

    @Override
    public boolean onResumeDialogActionRequired() {

        // Reports that a dialog action is needed on resume.
        return true;
    }

    @Override
    public boolean showPurchaseSetupFailed(FragmentActivity activity, int responseCode) {

        boolean handled = false;

        // Only the offline no-data code shows the bad-connection popup and returns true; any other
        // code shows nothing and returns false.
        if (responseCode == RESPONSE_ERROR_NO_DATA_NO_NET) {

            handled = true;
            final BadConnectionPopup popup = BadConnectionPopup.newInstanceDefault(activity);
            popup.show(activity.getSupportFragmentManager(), null);
        }

        return handled;
    }
}
