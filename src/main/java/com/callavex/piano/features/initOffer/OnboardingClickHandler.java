/*
 * Handles a click on an onboarding control, choosing the action from the pager's current page and
 * the view's tag. Pages other than 2 and 3 advance with a slowed animation, start the next page's
 * music, log analytics and schedule DelayedOfferTask type 0 to restore scroll speed after 2000 ms.
 * Page 2 records the offer as shown and closes it. On page 3, a "subscribe" tag starts a purchase
 * either directly or through DelayedOfferTask type 1 on the executor. A "use_free" tag shows a
 * last-chance dialog or closes the offer.
 */
package com.callavex.piano.features.initOffer;

import android.view.View;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.appconfig.GalmefenAppEvents;
import com.callavex.piano.wrappers.analytics.AnalyticsServiceInterface;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

import org.greenrobot.eventbus.EventBus;

public final class OnboardingClickHandler implements Runnable {
    public final InitWithSubscriptionOfferFragment fragment;
    /**
     * The tag of this view selects the page-3 action, so it must be non-null there or toString
     * throws.
     */
    public final View view;

    public OnboardingClickHandler(InitWithSubscriptionOfferFragment initWithSubscriptionOfferFragment, View view) {
        this.fragment = initWithSubscriptionOfferFragment;
        this.view = view;
    }

    public final void run() {
        String subscriptionProductId;
        Object tag = this.view.getTag();
        InitWithSubscriptionOfferFragment fragment = this.fragment;
        if (InitWithSubscriptionOfferFragment.readViewPager(fragment).getCurrentItem() != 3) {
            InitWithSubscriptionOfferFragment fragment2;
            if (InitWithSubscriptionOfferFragment.readViewPager(fragment).getCurrentItem() == 2) {
                // The shown flag and timestamp are saved before the sticky close event is posted.
                InitWithSubscriptionOfferFragment.markCanDismiss(fragment);
                GalmefenSettings.getInstance().setInitWithSubscriptionOfferShown(Boolean.valueOf(true));
                GalmefenSettings.getInstance().setInitWithSubscriptionOfferShownAt(System.currentTimeMillis());
                EventBus.getDefault().postSticky(GalmefenAppEvents.CLOSE_INIT_SUBSCRIPTION_OFFER);
                return;
            }
            // The music index is the next page, computed before setCurrentItem moves the pager.
            InitWithSubscriptionOfferFragment.playBackgroundMusicFrom(fragment, InitWithSubscriptionOfferFragment.readViewPager(fragment).getCurrentItem() + 1);
            AnalyticsServiceInterface instance = AnalyticsWrapper.getAnalytics();
            StringBuilder append = new StringBuilder().append("");
            fragment2 = this.fragment;
            // The analytics label is the page index before advancing, for example "0" when leaving
            // the first page.
            instance.trackEvent("on boarding", "button clicked", append.append(InitWithSubscriptionOfferFragment.readViewPager(fragment2).getCurrentItem()).toString(), 0);
            // A factor of 5.0 slows the smooth scroll, and DelayedOfferTask type 0 resets it to
            // 1.0 after 2000 ms.
            InitWithSubscriptionOfferFragment.readViewPager(this.fragment).setScrollDurationFactor(5.0d);
            InitWithSubscriptionOfferFragment.readViewPager(this.fragment).setCurrentItem(InitWithSubscriptionOfferFragment.readViewPager(this.fragment).getCurrentItem() + 1, true);
            InitWithSubscriptionOfferFragment.readWeakHandler(this.fragment).postDelayed(new DelayedOfferTask(this, 0), 2000);
            // The index is read after setCurrentItem, unlike the analytics label above.
            InitWithSubscriptionOfferFragment.readReporter(this.fragment).onBoardingProgressClicked(InitWithSubscriptionOfferFragment.readViewPager(this.fragment).getCurrentItem());
        } else if (tag.toString().equalsIgnoreCase("subscribe")) {
            // Music is started only when the offer began before the last page.
            if (InitWithSubscriptionOfferFragment.readStartPosition(this.fragment) < 3) {
                InitWithSubscriptionOfferFragment.playBackgroundMusicFrom(this.fragment, InitWithSubscriptionOfferFragment.readViewPager(this.fragment).getCurrentItem() + 1);
            }
            if (GalmefenApplication.getInstance().getFeaturesController() == null || GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController() == null) {
                // When the controller is not ready, the purchase is retried off this thread for up
                // to three attempts.
                GalmefenApplication.getInstance().getExecutor().submit(new DelayedOfferTask(this, 1));
            } else {
                subscriptionProductId = GalmefenSettings.getInstance().getSubscriptionOfferProductId();
                if (InitWithSubscriptionOfferFragment.readSubscriptionListingDetails(this.fragment) != null) {
                    subscriptionProductId = InitWithSubscriptionOfferFragment.readSubscriptionListingDetails(this.fragment).getId();
                }
                GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController().purchase(this.fragment.getActivity(), subscriptionProductId);
            }
            AnalyticsServiceInterface instance = AnalyticsWrapper.getAnalytics();
            StringBuilder append2 = new StringBuilder().append("");
            InitWithSubscriptionOfferFragment fragment2 = this.fragment;
            // "purchase start" is tracked whether the purchase began now or was deferred.
            instance.trackEvent("on boarding", "purchase start", append2.append(InitWithSubscriptionOfferFragment.readViewPager(fragment2).getCurrentItem()).toString(), 0);
        } else if (tag.toString().equalsIgnoreCase("use_free")) {
            InitWithSubscriptionOfferFragment.readReporter(this.fragment).onBoardingSkipClicked(InitWithSubscriptionOfferFragment.readViewPager(fragment).getCurrentItem());
            // The confirmation setting decides between the last-chance dialog and closing
            // immediately.
            if (GalmefenSettings.getInstance().closeButtonOnboardingShowConfirmation()) {
                InitWithSubscriptionOfferFragment.showLastChanceDialogFor(this.fragment);
                return;
            }
            InitWithSubscriptionOfferFragment.markCanDismiss(this.fragment);
            EventBus.getDefault().postSticky(GalmefenAppEvents.CLOSE_INIT_SUBSCRIPTION_OFFER);
        }
    }
}
