/*
 * Handles the end of billing setup, continuing to the price request on success and reporting
 * failure straight away otherwise.
 */
package com.callavex.piano.utils;

import com.callavex.piano.ui.fragments.PurchaseBaseFragment;
import com.callavex.piano.wrappers.InAppPurchaseWrapper;

public final class PurchaseSetupCallback implements InAppPurchaseWrapper.SetupCallback {

    public final SubscriptionManager manager;
    public final PurchaseBaseFragment.PurchaseInitListener listener;

    public PurchaseSetupCallback(SubscriptionManager subscriptionManager, PurchaseBaseFragment.PurchaseInitListener listener){
        manager = subscriptionManager;
        this.listener = listener;
    }

    @Override
    public final void done(boolean success, int error) {
        GalmefenLog.debug(SubscriptionManager.getTag(),"<> initPurchases done, success = "+success+" ,response = "+error);
        // Prices are requested only after a successful setup; on failure the listener hears first
        // and the manager then records purchases as not initialized, the same order
        // ItemsPriceCallback uses.
        if(success){
            SubscriptionManager.requestItemsPrice(manager, listener);
        } else {
            listener.purchaseInitDone(false, error);
            SubscriptionManager.setPurchaseInitialized(manager, false);
        }
    }
}
