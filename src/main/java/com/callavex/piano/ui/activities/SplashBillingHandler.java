/*
 * Billing callback for the splash screen that starts the splash duration timer both when billing
 * fails and when it initializes. On initialization, the VIP status is checked first through the
 * application's subscription controller. The purchase and restore callbacks do nothing.
 */
package com.callavex.piano.ui.activities;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.features.subscriptionPurchase.SubscriptionPurchaseController;

/**
 * On splash screen
 */
public final class SplashBillingHandler implements BillingProcessor.IBillingHandler {
    public final SplashActivity activity;

    public SplashBillingHandler(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onProductPurchased(String productId, PurchaseInfo details) {
    }
    @Override
    public final void onBillingError(int errorCode, Throwable error) {
        // On an error the timer starts without any VIP check.
        SplashActivity.invokeStartSplashDurationTimer(activity);
    }

    @Override
    public final void onBillingInitialized() {
        final SubscriptionPurchaseController subscription = GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController();
        // The VIP check is made before the timer is started.
        subscription.checkVip(activity);
        SplashActivity.invokeStartSplashDurationTimer(activity);
    }

    @Override
    public final void onPurchaseHistoryRestored() {
    }
}
