/*
 * Billing callback for the main activity that acts only when the purchase history is restored. At
 * that point it queries the subscription controller's VIP status and then shows the songbook
 * again. The purchase, error and initialization callbacks do nothing.
 */
package com.callavex.piano.ui.activities;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.callavex.piano.features.subscriptionPurchase.SubscriptionPurchaseController;

/**
 * On onPurchaseHistoryRestored for MainActivity
 */
public final class SongBookPurchaseHandler implements BillingProcessor.IBillingHandler {
    /**
     * This controller is supplied by the creator and is used only in the restore callback.
     */
    public final SubscriptionPurchaseController subscriptionController;
    public final MainActivity mainActivity;

    public SongBookPurchaseHandler(MainActivity mainActivity, SubscriptionPurchaseController subscriptionController){
        this.mainActivity = mainActivity;
        this.subscriptionController = subscriptionController;
    }
    @Override
    public final void onProductPurchased(String productId, PurchaseInfo details) {
    }

    @Override
    public final void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public final void onBillingInitialized() {
    }

    /**
     * Called when billing has restored the purchases.
     */
    @Override
    public final void onPurchaseHistoryRestored() {
        // The VIP query runs before the songbook is shown again.
        subscriptionController.isVip();
        // Show songbook again
        mainActivity.showSongBookFragment();
    }
}
