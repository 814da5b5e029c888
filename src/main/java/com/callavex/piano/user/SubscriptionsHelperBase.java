/*
 * Shared subscription helpers: matching product ids to a period label, computing expirations,
 * checking subscription state, and rolling a stored subscription forward. hasSubscription, and
 * hasAdsFree through it, rely only on the free pass and a flag in settings. updateExpirationDates
 * reads and writes the BalanceTableWrapper record and GalmefenSettings, and only for the order
 * stored there.
 */
package com.callavex.piano.user;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SubscriptionsHelperBase {
    private static final String TAG = "SubscriptionsHelper";
    public static final int IAP_ITEMS_COUNT = 2;

    /**
     * Case is ignored by lowercasing both strings in the default locale. A null argument throws
     * NullPointerException.
     */
    public static boolean caseInsensitiveMatcher(String strCandidate, String strMarker) {
        return strCandidate.toLowerCase().contains(strMarker.toLowerCase());
    }

    // expiration date is now plus the item's duration
    public static Date determineSubscriptionExpirationDate(PurchaseItemWrapper itemReceived) {
        Date now = new Date();
        long nowTime = now.getTime();

        long price = itemReceived.getDuration();

        long expirationDate = nowTime + price;
        Date resultDate = new Date(expirationDate);

        return resultDate;
    }

    // receive the type, and return string representaion
    public static String getSubscriptionTypeString(String skuid) {
        // Returns the four-letter string "null", not a null reference, when the id is null or
        // empty or matches nothing.
        String subsDate = "null";
        if (Strings.isNullOrEmpty(skuid) == false) {
            // Checks run in the order week, month, year, and the first match wins. For
            // "iap_item_subscription_weekly_199_7days", the case-sensitive "7days" test alone
            // yields Weekly.
            if (caseInsensitiveMatcher("week", skuid) || skuid.contains("7days")) // iap_item_subscription_weekly_199_7days
                subsDate = "Weekly";
            else if (caseInsensitiveMatcher("month", skuid)) {
                subsDate = "Monthly";
            } else if (caseInsensitiveMatcher("year", skuid)) {
                subsDate = "Yearly";
            }
        }
        return subsDate;
    }

    public static boolean hasAdsFree() {
        return hasSubscription();
    }

    // true while the expiration date lies in the future
    private static boolean hasFeature(Date expirationDate) {

        // var initialization
        long expTime = 0;
        // A null date leaves expTime at 0, which is never after the current time, so null gives
        // false. Epoch milliseconds do not depend on the GMT zone chosen for the calendar.
        if (expirationDate != null) {
            expTime = expirationDate.getTime();
        }

        Calendar nowCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        long nowTime = nowCal.getTimeInMillis();

        // logic
        boolean valid = false;
        if (expTime > nowTime)
            valid = true;

        return valid;
    }

   public static boolean hasSubscription() {
       // True when either the user's free pass or the subscription flag in settings holds. No
       // expiration date is checked here.
       return GalmefenUser.hasFreePass() || GalmefenSettings.getInstance().hasSubscription();
    }

    public static void updateExpirationDates(String orderId) {
        GalmefenLog.info(TAG, ">> updateSubscriptionExpirationDate");
        final BalanceTableWrapper ubw = BalanceTableWrapper.getInstance();
        // Acts only on a valid record whose stored order equals orderId. A null wrapper or null id
        // simply skips to the final log line.
        if (ubw != null && orderId != null && ubw.isValid() && orderId.equals(ubw.getCurrentSubscriptionOrder())) {
            Calendar dayBefore = Calendar.getInstance();
            dayBefore.add(Calendar.DAY_OF_YEAR, -1);

            Date subsExpire = ubw.getCurrentSubscriptionExpirationDate();
            Date subsStart = ubw.getCurrentSubscriptionStartDate();

            // The subscription rolls forward only once it has been expired for more than a day,
            // and then by exactly one period, expiration minus start. Example: a 30-day
            // subscription that expired 3 days ago gets a new expiration 27 days from now. A
            // record that lapsed several periods ago needs several calls to catch up.
            if (subsExpire != null && subsStart != null && subsExpire.compareTo(dayBefore.getTime()) < 0) {
                long periodLong = subsExpire.getTime() - subsStart.getTime();
                Date newExpire = new Date(subsExpire.getTime() + periodLong);

                ubw.setCurrentSubscriptionExpirationDate(newExpire);
                ubw.setNextRenewalDate(newExpire);

                GalmefenSettings.getInstance().setVipExpirationDate(newExpire);

                // move the ad-free expiration along when it matched the old subscription expiration
                Date adExpire = ubw.getAdFreeExpirationDate();
                // Date.equals compares exact milliseconds, so an ad-free date that differs by any
                // amount stays where it is.
                if (adExpire != null && subsExpire.equals(adExpire)) {
                    ubw.setAdFreeExpirationDate(newExpire);
                }

                // The record is saved only when a renewal was applied.
                ubw.save();
            }
        }
        GalmefenLog.info(TAG, "<< updateSubscriptionExpirationDate");
    }

    public static void updateExpirationDates() {
        String orderId = GalmefenSettings.getInstance().getSubscriptionOrderId();
        if (orderId != null) {
            updateExpirationDates(orderId);
        }
    }

    public interface UpdateSubscriptionCallback {
        /**
         * Receives whether the item was purchased and the billing response code.
         */
        void done(boolean isItemPurchased, int responseCode);
    }
}
