/*
 * Handles the outcome of a subscription purchase and turns billing response codes into dialog
 * text. On response 0 with the item bought, processSubscriptionCallback sets local settings flags
 * and tracks an analytics event. It writes order, item, start, expiration and renewal dates to
 * BalanceTableWrapper when the new expiration is later than the stored one, then saves. A
 * cancelled purchase or a nonzero code reaches the caller through ClientAction.fail, with an error
 * dialog for every nonzero code except 1. Several static methods here hide identical ones in
 * SubscriptionsHelperBase, so which body runs depends on the class named in the call.
 */
package com.callavex.piano.user;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.uiutils.DialogHelper;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.iap.Purchase;
import com.callavex.piano.wrappers.InAppPurchaseWrapper;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper;

import java.util.Date;

public class SubscriptionsHelper extends SubscriptionsHelperBase {

    private static final String TAG = "SubscriptionsHelper";

    public static final String WEEK_ID_1 = "com.callavex.piano.subs.weekly";
    public static final String MONTH_ID_1 = "com.callavex.piano.subs.monthly";
    public static final String YEAR_ID_1 = "com.callavex.piano.subs.yearly";

    public static String getTag() {
        return TAG;
    }

    /**
     * success is called after the balance record is saved. fail receives an Exception whose
     * message names the item and says whether it was cancelled or failed with a code.
     */
    public interface ClientAction {
        void success();

        void fail(Throwable ex);
    }

    // expiration date is now plus the item's duration
    public static Date determineSubscriptionExpirationDate(PurchaseItemWrapper itemReceived) {
        Date now = new Date();
        long nowTime = now.getTime();

        long price = itemReceived.getDuration();

        // The duration is added to epoch milliseconds, so it counts as milliseconds: 604800000
        // yields an expiration seven days from now.
        long expirationDate = nowTime + price;
        Date resultDate = new Date(expirationDate);

        return resultDate;
    }

    public static String getSubscriptionPeriod(PurchaseItemWrapper itemReceived) {
        // Always returns null, so both analytics events below carry a null label.
        return null;
    }

    
    public static Pair<String, String> getErrorMessageFromResponse(Context c, int responseCode) {
        String errorTitle;
        String errorDesc;

        GalmefenLog.info(TAG, "response code " + responseCode);
        // Codes 3 and 6 get the in-app billing strings. Every other code, 1 included, falls to the
        // generic inner-error title and message, so for example 7 shows the generic text.
        switch (responseCode) {
            case 3:   // billing unavailable
            case 6:   // billing error
                errorTitle = c.getString(R.string.inapp_error_title);
                errorDesc = c.getString(R.string.inapp_error_description);
                break;
            default:
                errorTitle = c.getString(R.string.dialog_inner_error_title);
                errorDesc = c.getString(R.string.dialog_inner_error_message);
                break;
        }

        return new Pair<>(errorTitle, errorDesc);
    }

    /**
     * Any Throwable in the success branch is logged and swallowed. In that case neither
     * action.success nor action.fail is called.
     */
    public static void processSubscriptionCallback(PurchaseItemWrapper subscriptionWrapper, boolean isItemPurchased, Purchase purchase,
                                                   int responseCode, Activity activity, ClientAction action) {
        // 0 - billing response OK
        if (responseCode == 0) {

            if (isItemPurchased) {
                try {
                    GalmefenLog.info(TAG, "Buy subscription " + subscriptionWrapper.getId() + " successful");

                    // These local flags are set before the balance record is touched, so they stay
                    // set even if a later step throws.
                    GalmefenSettings.getInstance().setSubscriptionExist(true);
                    GalmefenSettings.getInstance().setAwardCoinsPopupActivated(false);
                    GalmefenSettings.getInstance().setCurrentSubscriptionItem(subscriptionWrapper.getId());
                    AnalyticsWrapper.getAnalytics().trackEvent(
                            "Collect coins",
                            "Subscription purchased",
                            getSubscriptionPeriod(subscriptionWrapper),
                            0L);

                    Date subscriptionExpirationDate = determineSubscriptionExpirationDate(subscriptionWrapper);
                    // write the dates to server

                    final BalanceTableWrapper ubw = BalanceTableWrapper.getInstance();
                    final Date subPreviousDate = ubw.getCurrentSubscriptionExpirationDate();
                    // The stored dates change only when none exist or the new expiration is later.
                    // With the stored expiration 10 days ahead and a new one 7 days ahead, the
                    // record stays as it is, but ubw.save() still runs and success is still
                    // reported.
                    if (subPreviousDate == null || subPreviousDate.compareTo(subscriptionExpirationDate) < 0) {
                        // first subscription ever, so we set order id, name, expiration date and start it
                        // or the user extend his expiration, so we set the new expiration date
                        ubw.setCurrentSubscriptionOrder(purchase.getOrderId());
                        ubw.setCurrentSubscription(subscriptionWrapper.getId());
                        ubw.setCurrentSubscriptionStartDate(new Date());
                        ubw.setCurrentSubscriptionExpirationDate(subscriptionExpirationDate);
                        ubw.setNextRenewalDate(subscriptionExpirationDate);
                        // The VIP expiration in settings moves only together with the server
                        // record.
                        GalmefenSettings.getInstance().setVipExpirationDate(subscriptionExpirationDate);
                    }

                    ubw.save();
                    if (action != null) {
                        action.success();
                    }
                } catch (Throwable ex) {
                    GalmefenLog.error(TAG, ex.getMessage(), ex);
                }
            } else {
                GalmefenLog.info(TAG, "Buy subscription " + subscriptionWrapper.getId() + " canceled");
                AnalyticsWrapper.getAnalytics().trackEvent(
                        "Collect coins",
                        "Subscription purchase canceled",
                        getSubscriptionPeriod(subscriptionWrapper),
                        0L);
                if (action != null) {
                    action.fail(new Exception("Buy subscription " + subscriptionWrapper.getId() + " canceled"));
                }
            }
        } else {
            GalmefenLog.warning(TAG, "Buy subscription " + subscriptionWrapper.getId() + " failed, " + responseCode);
            // find error and show the error popup
            Pair<String, String> errors = getErrorMessageFromResponse(GalmefenApplication.getInstance(), responseCode);

            // don't show any dialog if the user canceled (response code 1)
            if (responseCode != 1) {
                // Response code 1 skips the dialog but still reaches action.fail below.
                DialogHelper.showInnerErrorDialog(errors.first, errors.second, activity);
            }

            if (action != null) {
                action.fail(new Exception("Buy subscription " + subscriptionWrapper.getId() + " failed, " + responseCode));
            }
        }
    }

    /**
     * Hides the base class version, which has the same body. A null stored order id skips the
     * update.
     */
    public static void updateExpirationDates() {
        String orderId = GalmefenSettings.getInstance().getSubscriptionOrderId();
        if (orderId != null) {
            updateExpirationDates(orderId);
        }
    }

    public static void onResume() {
    }

    public static void updateSubscription(UpdateSubscriptionCallback requestCallbackAction, Context context) {
        final InAppPurchaseWrapper helper = InAppPurchaseWrapper.getInstance();

        // The caller's callback is handed to both callback objects passed to setup, and this
        // method does nothing else with it.
        SubscriptionItemCallback subscriptionItemCallback= new SubscriptionItemCallback(requestCallbackAction, helper);

        helper.setup(new BillingSetupCallback(helper, subscriptionItemCallback, requestCallbackAction));
    }
}
