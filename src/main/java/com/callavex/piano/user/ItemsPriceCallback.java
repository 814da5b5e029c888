/*
 * Ends the subscription update after the item prices load. It logs the outcome and passes the
 * price result and error code unchanged to the update callback held by the
 * SubscriptionItemCallback that started the request.
 */
package com.callavex.piano.user;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.InAppPurchaseWrapper;

public final class ItemsPriceCallback implements InAppPurchaseWrapper.GetItemsPriceCallback {
    public final SubscriptionItemCallback parent;

    public ItemsPriceCallback(SubscriptionItemCallback subscriptionItemCallback) {
        this.parent = subscriptionItemCallback;
    }

    @Override // com.callavex.piano.wrappers.InAppPurchaseWrapper.GetItemsPriceCallback
    public void done(boolean result, int errorCode) {
        GalmefenLog.debug(SubscriptionsHelper.getTag(), "setUpdateSubscriptionCallback getItemsPrice done,res=" + result);
        this.parent.callback.done(result, errorCode);
    }
}
