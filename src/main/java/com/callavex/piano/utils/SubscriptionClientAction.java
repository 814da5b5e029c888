/*
 * Client action for a finished purchase. On success with a purchase it logs the event, stores the
 * subscription in settings, broadcasts the new status and refreshes expiration dates; on failure
 * it logs a cancel event and the cause.
 */
package com.callavex.piano.utils;

import android.content.Intent;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.user.SubscriptionsHelper;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.utils.iap.Purchase;
import com.callavex.piano.wrappers.analytics.AnalyticsServiceInterface;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class SubscriptionClientAction implements SubscriptionsHelper.ClientAction {

    public final PurchaseCallback buyCallback;
    public final Purchase purchase;

    public SubscriptionClientAction(PurchaseCallback buyCallback, Purchase purchase){
        this.buyCallback = buyCallback;
        this.purchase = purchase;
    }

    @Override
    public final void success() {
        try {
            // A null purchase makes success do nothing at all, not even tracking.
            if (purchase != null) {
                AnalyticsWrapper.getAnalytics().trackEvent(buyCallback.sourceName, "VIP pack purchased", buyCallback.item.getId(), 0L);

                // Settings are written before the broadcast, so receivers of became_vip_action can
                // already read the new subscription item and type.
                GalmefenSettings.getInstance().setSubscriptionExist(true);
                GalmefenSettings.getInstance().setCurrentSubscriptionItem(buyCallback.item.getId());
                GalmefenSettings.getInstance().setCurrentSubscriptionType(SubscriptionsHelperBase.getSubscriptionTypeString(buyCallback.item.getId()));

                buyCallback.activity.sendBroadcast(new Intent("became_vip_action"));
                // Expiration dates are refreshed as a task on the application's executor, not on
                // the calling thread.
                GalmefenApplication.getInstance().getExecutor().execute(SubscriptionsHelper::updateExpirationDates);
            }
        } catch (Throwable e) {
            // Any failure here is only logged, so it never reaches the purchase flow that called
            // success.
            GalmefenLog.error(SubscriptionManager.getTag(), e.getMessage(), e);
        }
    }

    @Override
    public final void fail(Throwable e) {

        // Tracking and logging both sit inside the try, so an exception from the analytics service
        // is logged rather than thrown to the caller.
        try{
            AnalyticsServiceInterface analytics = AnalyticsWrapper.getAnalytics();
            analytics.trackEvent(buyCallback.sourceName, "VIP pack canceled", buyCallback.item.getId(), 0L);
            GalmefenLog.error(SubscriptionManager.getTag(), e.getMessage(), e);
        } catch (Throwable t) {
            GalmefenLog.error(SubscriptionManager.getTag(), t.getMessage(), t);
        }
    }

}
