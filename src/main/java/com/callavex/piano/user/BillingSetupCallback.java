/*
 * Continues a subscription update once in-app billing setup finishes. On success it asks the
 * wrapper for the current subscription, and SubscriptionItemCallback handles the result. On
 * failure it logs and ends the update through the update callback.
 */
package com.callavex.piano.user;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.InAppPurchaseWrapper;

public final class BillingSetupCallback implements InAppPurchaseWrapper.SetupCallback {
    public final SubscriptionsHelperBase.UpdateSubscriptionCallback callback;
    public final SubscriptionItemCallback itemCallback;
    public final InAppPurchaseWrapper wrapper;

    public BillingSetupCallback(InAppPurchaseWrapper inAppPurchaseWrapper, SubscriptionItemCallback subscriptionItemCallback, SubscriptionsHelperBase.UpdateSubscriptionCallback updateSubscriptionCallback) {
        this.wrapper = inAppPurchaseWrapper;
        this.itemCallback = subscriptionItemCallback;
        this.callback = updateSubscriptionCallback;
    }

    @Override // com.callavex.piano.wrappers.InAppPurchaseWrapper.SetupCallback
    public void done(boolean result, int errorCode) {
        if (result) {
            this.wrapper.getSubscription(this.itemCallback);
            return;
        }
        GalmefenLog.error(SubscriptionsHelper.getTag(), "In-app billing setup failed");
        // The update callback gets true even when setup fails, and the billing error code is
        // passed along for the caller to inspect.
        this.callback.done(true, errorCode);
    }
}
