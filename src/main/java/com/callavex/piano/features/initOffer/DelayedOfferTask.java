/*
 * Runs one of two deferred steps for an OnboardingClickHandler, chosen by taskType. Type 0 sets
 * the onboarding pager's scroll duration factor back to 1.0 after the handler raised it to 5.0 for
 * an animated page change. Any other type retries starting the subscription purchase on the
 * calling thread; the handler submits this type to the application executor when the purchase
 * controller is not yet available.
 */
package com.callavex.piano.features.initOffer;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.utils.GdxUtils;

public final class DelayedOfferTask implements Runnable {
    public final int taskType;
    public final OnboardingClickHandler clickHandler;

    public DelayedOfferTask(OnboardingClickHandler onboardingClickHandler, int i) {
        this.taskType = i;
        this.clickHandler = onboardingClickHandler;
    }

    public final void run() {
        switch (this.taskType) {
            case 0:
                InitWithSubscriptionOfferFragment.readViewPager(this.clickHandler.fragment).setScrollDurationFactor(1.0d);
                return;
            default:
                InitWithSubscriptionOfferFragment fragment = this.clickHandler.fragment;
                // There are at most three attempts, and each pass sleeps 2500 ms even after a
                // success, so a first-try success still blocks 2.5 s and three failures block
                // about 7.5 s.
                int retryCount = 3;
                boolean successful = false;
                // Retry the purchase until the purchase controller becomes available
                while (retryCount > 0 && !successful) {
                    try {
                        // The attempt is skipped, but still counted, while the features controller
                        // or its purchase controller is null.
                        if (!(GalmefenApplication.getInstance().getFeaturesController() == null || GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController() == null)) {
                            String productId = GalmefenSettings.getInstance().getSubscriptionOfferProductId();
                            // Loaded listing details override the product id from settings.
                            if (InitWithSubscriptionOfferFragment.readSubscriptionListingDetails(fragment) != null) {
                                productId = InitWithSubscriptionOfferFragment.readSubscriptionListingDetails(fragment).getId();
                            }
                            GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController().purchase(fragment.getActivity(), productId);
                            successful = true;
                        }
                    } catch (Throwable th) {
                    }
                    GdxUtils.sleep(2500);
                    retryCount--;
                }
                return;
        }
    }
}
