/*
 * Handles the result of the item price request: the listener first hears success and the error
 * code, then the manager records initialization as done only when price loading succeeded.
 */
package com.callavex.piano.utils;

import com.callavex.piano.ui.fragments.PurchaseBaseFragment;
import com.callavex.piano.wrappers.InAppPurchaseWrapper;

public final class ItemsPriceCallback implements InAppPurchaseWrapper.GetItemsPriceCallback {

    public final SubscriptionManager manager;
    public final PurchaseBaseFragment.PurchaseInitListener listener;

    public ItemsPriceCallback(SubscriptionManager manager, PurchaseBaseFragment.PurchaseInitListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void done(boolean success, int error) {
        listener.purchaseInitDone(success, error);
        SubscriptionManager.setPurchaseInitialized(manager, success);
    }
}
