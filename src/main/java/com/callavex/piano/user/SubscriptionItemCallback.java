/*
 * Handles the lookup of the user's current subscription purchase. A successful lookup records in
 * settings and on the current user whether a subscription exists, and records the item id when it
 * does. It then either finishes the update or first loads prices through ItemsPriceCallback. A
 * failed lookup reports false and disposes of the wrapper.
 */
package com.callavex.piano.user;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.iap.Purchase;
import com.callavex.piano.wrappers.InAppPurchaseWrapper;

public final class SubscriptionItemCallback implements InAppPurchaseWrapper.GetItemCallback {
    public final SubscriptionsHelperBase.UpdateSubscriptionCallback callback;
    public final InAppPurchaseWrapper wrapper;

    public SubscriptionItemCallback(SubscriptionsHelperBase.UpdateSubscriptionCallback updateSubscriptionCallback, InAppPurchaseWrapper inAppPurchaseWrapper) {
        this.callback = updateSubscriptionCallback;
        this.wrapper = inAppPurchaseWrapper;
    }

    @Override // com.callavex.piano.wrappers.InAppPurchaseWrapper.GetItemCallback
    public void done(boolean result, Purchase purchase, int errorCode) {
        if (result) {
            boolean subscriptionExist = purchase != null;
            GalmefenSettings.getInstance().setSubscriptionExist(subscriptionExist);
            if (purchase != null) {
                GalmefenSettings.getInstance().setCurrentSubscriptionItem(purchase.getSku());
            }
            // The flag is only put on the current user here; nothing in this class saves it.
            GalmefenUser.getCurrentUser().put("pianoSubscriptionActive", subscriptionExist);
            if (!subscriptionExist) {
                // With no purchase, the stored subscription type is cleared, but the stored
                // current item is left unchanged.
                GalmefenSettings.getInstance().setCurrentSubscriptionType("");
            }
            // Prices load only when at least two purchase items are configured; a null list, an
            // empty list or a single item ends the update at once with true.
            if (DataUtils.isNullOrEmpty(GalmefenSettings.getInstance().getPurchaseItems()) || GalmefenSettings.getInstance().getPurchaseItems().size() < 2) {
                this.callback.done(true, errorCode);
                return;
            }
            GalmefenLog.debug(SubscriptionsHelper.getTag(), "setUpdateSubscriptionCallback getItemsPrice");
            InAppPurchaseWrapper.getInstance().getItemsPrice(GalmefenSettings.getInstance().getPurchaseItems(), new ItemsPriceCallback(this));
            return;
        }
        GalmefenLog.error(SubscriptionsHelper.getTag(), "Get Subscription failed");
        this.callback.done(false, errorCode);
        this.wrapper.dispose();
    }
}
