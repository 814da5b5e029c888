/*
 * Answers the last-chance dialog shown when the user picks the free option. cancel closes the
 * offer by marking the fragment dismissable, posting the sticky close event and tracking a "skip"
 * labelled with the current page index. confirm starts a purchase of the held item's id.
 */
package com.callavex.piano.features.initOffer;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.features.appconfig.GalmefenAppEvents;
import com.callavex.piano.ui.uiutils.DialogHelper;
import com.callavex.piano.wrappers.analytics.AnalyticsServiceInterface;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper;

import org.greenrobot.eventbus.EventBus;

public final class PurchaseConfirmCallback implements DialogHelper.ConfirmCallback {
    public final InitWithSubscriptionOfferFragment fragment;
    public final PurchaseItemWrapper item;

    public PurchaseConfirmCallback(InitWithSubscriptionOfferFragment initWithSubscriptionOfferFragment, PurchaseItemWrapper purchaseItemWrapper) {
        this.fragment = initWithSubscriptionOfferFragment;
        this.item = purchaseItemWrapper;
    }

    @Override
    public final void cancel() {
        InitWithSubscriptionOfferFragment.markCanDismiss(this.fragment);
        EventBus.getDefault().postSticky(GalmefenAppEvents.CLOSE_INIT_SUBSCRIPTION_OFFER);
        AnalyticsServiceInterface instance = AnalyticsWrapper.getAnalytics();
        StringBuilder append = new StringBuilder().append("");
        InitWithSubscriptionOfferFragment initWithSubscriptionOfferFragment = this.fragment;
        instance.trackEvent("on boarding", "skip", append.append(InitWithSubscriptionOfferFragment.readViewPager(initWithSubscriptionOfferFragment).getCurrentItem()).toString(), 0);
    }

    @Override
    public final void confirm() {
        // With a null item, confirm does nothing and the offer stays open.
        if (this.item != null) {
            GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController().purchase(this.fragment.getActivity(), this.item.getId());
        }
    }
}
