/*
 * Holds one in-memory copy of a user's row in the Parse Balance table and exposes typed getters
 * and setters over its columns. The row starts null and stays null until setBalanceRowOf assigns
 * it. Until then every accessor is a no-op or returns 0, false or null, as reported by isValid.
 * fetchData schedules a blocking query on a background executor and posts the results to the main
 * looper inside a BalanceFetchTask. Setters change only the local ParseObject; nothing reaches the
 * server until save, which writes the row on a new thread. A static lock stops a fetch query and a
 * save from overlapping.
 */
package com.callavex.piano.user;

import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.utils.GalmefenLog;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A wrapper class for Parse Balance table.
 * Balance table keeps record for each user his current and overall coins balances.
 * The keys and values of this table are as follow:
 * <ul>
 *   <li/>user - a pointer to the user in User table (_User)
 *   <li/>currentCoinsBalance - user's current balance
 *   <li/>totalCoinsSpent - user's overall spent coins
 *   <li/>bought - an array of items that the user bought
 *   <li/>currentSubscription - the user's current subscription
 *   <li/>currentSubscriptionOrder - the order number of the user's current subscription
 *   <li/>nextRenewalDate - in case the user's subscription will renew, here is the next renewal
 *          date
 *   <li/>AdFreeExpirationDate - the date when the user's current ad free subscription expires
 */
public class BalanceTableWrapper {
    /** Table name */
    static public final String TABLE_NAME = "Balance";

    /** The user key */
    static public final String KEY_USER                 = "user";
    /**
     * Coin counters are changed with Parse increment operations rather than put, so the server
     * applies them as deltas.
     */
    static public final String KEY_BALANCE              = "currentCoinsBalance";
    static public final String KEY_TOTAL_SPENT          = "totalCoinsSpent";
    static public final String KEY_BOUGHT_ITEMS_ARRAY   = "bought";
    static public final String KEY_CURRENT_SUBSCRIPTION = "currentSubscription";
    static public final String KEY_CURRENT_SUBSCRIPTION_START_DATE = "currentSubscriptionStartDate";
    static public final String KEY_CURRENT_SUBSCRIPTION_EXPIRATION_DATE = "currentSubscriptionExpirationDate";
    static public final String KEY_CURRENT_SUBSCRIPTION_ORDER = "currentSubscriptionOrder";
    static public final String KEY_NEXT_RENEWAL_DATE = "nextRenewalDate";
    static public final String KEY_AD_FREE_EXPIRATION_DATE = "AdFreeExpirationDate";
    static public final String KEY_DID_CONNECT_TO_FACEBOOK = "didConnectToFacebook";
    static public final String KEY_DID_LIKE_US_ON_FACEBOOK = "didLikeUsOnFacebook";
    static public final String KEY_DID_GOOGLE_PLUS_ONE = "didGooglePlusOne";
    static public final String KEY_DID_SHARE_RECORD = "didShareRecord";
    static public final String KEY_VERIFICATION_AWARDED = "didAwardedForEmailVerification";
    static public final String KEY_YANO_SUBSCRIPTIONS = "YanoSubscriptions";


    final private static String TAG = "BalanceTableWrapper";
    /**
     * Cached wrapper for the last user requested with localOnly set to true. A request for a
     * different user id replaces it.
     */
    private static BalanceTableWrapper mInstance;
    /**
     * Null until setBalanceRowOf assigns it. isValid and every accessor test this field before
     * touching the row.
     */
    private ParseObject mBalanceRow;
    private String mUserId;
    /**
     * Bound to the main looper, so results and failures posted from the executor thread are
     * handled on the UI thread.
     */
    private WeakHandler weakHandler;
    /**
     * Shared by all instances. The blocking find in fetchDataFromBalanceTable and the blocking
     * save in save_in_task both hold it, so the two never run at the same time in this process.
     */
    private static final Object syncSaveFetch = new Object();

    /**
     * A call-back interface to be invoked after data fetch
     */
    public interface Callback {
        /**
         * fetchData's early return passes true, fetchDataFromCache passes false, and both of these
         * direct calls pass a null error.
         */
        public void done(boolean dataNeedToRefresh, Exception error);
    }

    /**
     * Constructor for BalanceTableWrapper
     */
    private BalanceTableWrapper(final String userId) {
        mUserId = userId;
        weakHandler = new WeakHandler(Looper.getMainLooper());
    }

    /**
     * Matches the row whose user pointer equals mUserId. The pointer is built from the id alone,
     * without fetching the user, and limit 1 caps the result at one row.
     */
    private ParseQuery<ParseObject> getFetchDataQuery() {
        ParseQuery<ParseObject> fetchDataQuery = ParseQuery.getQuery(TABLE_NAME);
        ParseUser user = (ParseUser) ParseObject.createWithoutData(ParseUser.class, mUserId);
        fetchDataQuery.whereEqualTo(KEY_USER, user);
        fetchDataQuery.setLimit(1);
        return fetchDataQuery;
    }
    /**
     * This fetches the user's Balance row from Parse
     */
    private void fetchDataFromBalanceTable(final Callback done) {
        ParseQuery<ParseObject> fetchDataQuery = getFetchDataQuery();
        try {
            final List<ParseObject> results;
            synchronized (syncSaveFetch) {
                // find blocks the calling thread, which is why this runs on the scheduled executor
                // and not on the caller's thread.
                results = fetchDataQuery.find();
            }
            // An empty list is passed on unchanged when no row matches the user, together with the
            // query that produced it.
            weakHandler.post(new BalanceFetchTask(this, results, done, fetchDataQuery));
        } catch (Exception ex) {
            GalmefenLog.error(TAG, "Fetch data from Balance table failed", ex);
            // Any exception, network failures included, is logged and reported through the main
            // looper instead of escaping on the executor thread.
            weakHandler.post(new FailureNotifier(done, ex));
        }
    }

    /**
     * Calls back at once on the caller's thread with dataNeedToRefresh set to false, without
     * touching Parse or the row.
     */
    public void fetchDataFromCache(final Callback done) {
        done.done(false, null);
    }

    public void bought(String boughtItem) {
        if (!isValid()) {
            return;
        }
        // Parse add appends to the array column locally, so buying the same item twice stores it
        // twice. Nothing is sent until save.
        mBalanceRow.add(KEY_BOUGHT_ITEMS_ARRAY, boughtItem);
    }

    public List<String> getBoughtItems() {
        // Returns null if the row has not been fetched yet.
        if (!isValid()) {
            return null;
        }
        return mBalanceRow.getList(KEY_BOUGHT_ITEMS_ARRAY);
    }

    /**
     * Returns 0 both for an unloaded row and for a missing column, so a result of 0 cannot tell
     * the two cases apart.
     */
    public long getCoinsBalance() {
        if (!isValid()) return 0;
        long balance = mBalanceRow.getLong(KEY_BALANCE);
        String id = getUserId();
        GalmefenLog.debug(TAG, "Coins balance for user id " + id + ": " + balance);
        return balance;
    }

    public void addCoins(long amount) {
        // This log runs before the guard and calls getCoinsBalance, which logs the invalid state
        // again when the row is missing.
        GalmefenLog.debug(TAG, ">>addCoins, valid = " + isValid() + " , amount " + amount +" current " + getCoinsBalance());
        if (!isValid()) {
            return;
        }
        GalmefenLog.info(TAG, "Add coins for user id " + getUserId());
        // Queues an atomic add: a stored 50 plus an amount of 10 becomes 60 once saved, even if
        // another client changed the value meanwhile.
        mBalanceRow.increment(KEY_BALANCE, amount);

        GalmefenLog.debug(TAG, "<<addCoins, valid = " + isValid() + " , current " + getCoinsBalance());
    }

    public void spendCoins(long amount) {
        if (!isValid()) {
            return;
        }
        GalmefenLog.info(TAG, new StringBuilder("Spend ").append(amount).append(" coins for user id ").append(getUserId()).toString());
        // Spending 15 from 60 leaves 45 and raises totalCoinsSpent by 15. The amount is not
        // compared with the balance, so the result can drop below zero.
        mBalanceRow.increment(KEY_BALANCE, -amount);
        mBalanceRow.increment(KEY_TOTAL_SPENT, amount);
    }

    public void setCurrentSubscription(String currentSubscriptionItem) {
        if (!isValid()) {
            return;
        }
        String id = getUserId();
        GalmefenLog.debug(TAG, "Set current Subscription for user id " + id + ": " + currentSubscriptionItem);
        mBalanceRow.put(KEY_CURRENT_SUBSCRIPTION, currentSubscriptionItem);
    }

    public void setCurrentSubscriptionStartDate(Date date) {
        if (!isValid()) {
            return;
        }
        String id = getUserId();
        GalmefenLog.debug(TAG, "Set current Subscription start date for user id " + id + ": " + String.valueOf(date));
        mBalanceRow.put(KEY_CURRENT_SUBSCRIPTION_START_DATE, date);
    }

    public void setCurrentSubscriptionExpirationDate(Date date) {
        if (!isValid()) {
            return;
        }
        String id = getUserId();
        GalmefenLog.debug(TAG, "Set current subscription expiration date for user id " + id + ": " + String.valueOf(date));
        mBalanceRow.put(KEY_CURRENT_SUBSCRIPTION_EXPIRATION_DATE, date);
    }

    public void setCurrentSubscriptionOrder(String orderStartDate) {
        if (!isValid()) {
            return;
        }
        String id = getUserId();
        GalmefenLog.debug(TAG, "Set current Subscription order for user id " + id + ": " + orderStartDate);
        mBalanceRow.put(KEY_CURRENT_SUBSCRIPTION_ORDER, orderStartDate);
    }

    public void setNextRenewalDate(final Date nextRenewDate) {
        if (!isValid()) {
            return;
        }
        String id = getUserId();
        GalmefenLog.debug(TAG, "Set next renewal date for user id " + id + ": " + String.valueOf(nextRenewDate));
        mBalanceRow.put(KEY_NEXT_RENEWAL_DATE, nextRenewDate);
    }

    public void setAdFreeExpirationDate(final Date adFreeExpirationDate) {
        if (!isValid()) {
            return;
        }
        String id = getUserId();
        GalmefenLog.debug(TAG, "Set ad free expiration date for user id " + id + ": " + String.valueOf(adFreeExpirationDate));
        mBalanceRow.put(KEY_AD_FREE_EXPIRATION_DATE, adFreeExpirationDate);
    }

    /**
     * Like the other getters below, this returns null for an unloaded row and also for an absent
     * column, and logs the value together with the user id.
     */
    public Date getAdFreeExpirationDate() {
        if (!isValid()) {
            return null;
        }
        Date adFreeExpirationDate = mBalanceRow.getDate(KEY_AD_FREE_EXPIRATION_DATE);
        String id = getUserId();
        GalmefenLog.debug(TAG, "Get ad free expiration date for user id " + id + ": " + String.valueOf(adFreeExpirationDate));
        return adFreeExpirationDate;
    }

    public String getCurrentSubscription() {
        if (!isValid()) {
            return null;
        }
        String currentSubscription = mBalanceRow.getString(KEY_CURRENT_SUBSCRIPTION);
        String id = getUserId();
        GalmefenLog.debug(TAG, "Get current Subscription for user id " + id + ": " + currentSubscription);
        return currentSubscription;
    }

    public Date getCurrentSubscriptionExpirationDate() {
        if (!isValid()) {
            return null;
        }
        Date currentSubscriptionExpirationDate = mBalanceRow.getDate(KEY_CURRENT_SUBSCRIPTION_EXPIRATION_DATE);
        String id = getUserId();
        GalmefenLog.debug(TAG, "Get current subscription expiration date for user id " + id + ": " + String.valueOf(currentSubscriptionExpirationDate));
        return currentSubscriptionExpirationDate;
    }

    public Date getCurrentSubscriptionStartDate() {
        if (!isValid()) {
            return null;
        }
        Date currentSubscriptionStartDate = mBalanceRow.getDate(KEY_CURRENT_SUBSCRIPTION_START_DATE);
        String id = getUserId();
        GalmefenLog.debug(TAG, "Get current Subscription start date for user id " + id + ": " + String.valueOf(currentSubscriptionStartDate));
        return currentSubscriptionStartDate;
    }

    public String getCurrentSubscriptionOrder() {
        if (!isValid()) {
            return null;
        }
        String currentSubscriptionOrder = mBalanceRow.getString(KEY_CURRENT_SUBSCRIPTION_ORDER);
        String id = getUserId();
        GalmefenLog.debug(TAG, "Get current Subscription order for user id " + id + ": " + currentSubscriptionOrder);
        return currentSubscriptionOrder;
    }

    public long getTotalCoinsSpent() {
        // Follows the same rule as getCoinsBalance: 0 covers both an unloaded row and a missing
        // column.
        if (!isValid()) return 0;
        long total = mBalanceRow.getLong(KEY_TOTAL_SPENT);
        String id = getUserId();
        GalmefenLog.debug(TAG, "Total coins spent for user id " + id + ": " + total);
        return total;
    }

    public Date getNextRenewalDate() {
        Date nextRenewalDate;
        if (!isValid()) {
            return null;
        }
        nextRenewalDate = mBalanceRow.getDate(KEY_NEXT_RENEWAL_DATE);
        String id = getUserId();
        GalmefenLog.debug(TAG, "Get next renewal date for user id " + id + ": " + String.valueOf(nextRenewalDate));
        return nextRenewalDate;
    }

    public class BalanceNotFoundException extends Exception {
        private static final long serialVersionUID = 7790711990507580251L;

        public BalanceNotFoundException(String message) {
            super(message);
        }
    }

    /**
     * Use this function to get the relevant instance of this wrapper class.
     *
     * @return An instance of the wrapper class
     */
    public static BalanceTableWrapper getInstance() {
        // Returns null when there is no current user, so callers must handle a null wrapper.
        BalanceTableWrapper result;
        ParseObject user = GalmefenUser.getCurrentUser();
        if (user != null) {
            // On a cache miss, the localOnly lookup creates and caches a wrapper whose row is
            // still null; BalanceHelper.initBalanceTable then loads it with fetchData or
            // fetchDataFromCache.
            result = getInstance(user.getObjectId(), true);
        } else {
            result = null;
        }
        // Reached only when the current user's object id is null, because getInstance(id, true)
        // returns null only for a null id. The wrapper made here is not cached, and it starts a
        // fetch that reports to a CoinsUpdateBroadcaster.
        if (result == null && user != null) {
            result = new BalanceTableWrapper(user.getObjectId());
            result.fetchData(new CoinsUpdateBroadcaster());
        }
        return result;
    }

    /**
     * Use this function to get the relevant instance of this wrapper class for a given a user id.
     *
     * @return An instance of the wrapper class
     */
    public static BalanceTableWrapper getInstance(String userId) {
        // Non-caching lookup: a hit returns the shared wrapper, while a miss returns a fresh,
        // unloaded wrapper that is not stored in mInstance.
        return getInstance(userId, false);
    }

    public static BalanceTableWrapper getInstance(final String userId, boolean localOnly) {
        GalmefenLog.debug(TAG, ">>> Get Instance for user " + userId);
        if (userId == null) return null;

        BalanceTableWrapper result;
        // The id check makes the next localOnly call after a user switch replace the cache.
        // getUserId is non-null here, because mInstance is only ever set from a non-null id.
        if (BalanceTableWrapper.mInstance != null
              && BalanceTableWrapper.mInstance.getUserId().equals(userId)) {
            result = BalanceTableWrapper.mInstance;
        } else {
            result = new BalanceTableWrapper(userId);
            if (localOnly) {
                BalanceTableWrapper.mInstance = result;
            }
        }
        return result;
    }

    /**
     * Returns true if this BalanceTableWrapper is valid, i.e. its internal row object isn't empty.
     *
     * @return true if this BalanceTableWrapper is valid
     */
    public boolean isValid() {
        // Checks only that a row object has been assigned, not that it holds data or has been
        // saved.
        boolean result = mBalanceRow != null;
        if (!result) {
            GalmefenLog.debug(TAG, "Balance table wrapper is invalid");
        }
        return result;
    }

    public String getUserId() {
        return mUserId;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * These static accessors reach the private row. setBalanceRowOf is the only place the row is
     * ever assigned, so whatever loads a fetched row must call it.
     */
    public static ParseObject getBalanceRowOf(BalanceTableWrapper wrapper) {
        return wrapper.mBalanceRow;
    }

    public static void setBalanceRowOf(BalanceTableWrapper wrapper, ParseObject row) {
        wrapper.mBalanceRow = row;
    }

    public void save() {
        if (!isValid()) return;
        // Returns immediately and starts a new thread on every call, so several quick saves start
        // several threads that queue on syncSaveFetch.
        new Thread(this::save_in_task).start();
    }

    private void save_in_task() {
        synchronized (syncSaveFetch) {
            try {
                // A failed save is only logged: the local row keeps its changes and the caller is
                // not told.
                mBalanceRow.save();
            } catch (ParseException ex) {
                GalmefenLog.error(TAG, "Save Balance row failed", ex);
            }
        }
    }

    public void connectedToFacebook() {
        if (!isValid()) return;

        // The flag is set only when the column is absent. Once it exists, has is true and the test
        // fails, so a stored false is left as it is.
        if (!mBalanceRow.has(KEY_DID_CONNECT_TO_FACEBOOK)
              && !mBalanceRow.getBoolean(KEY_DID_CONNECT_TO_FACEBOOK)) {
            mBalanceRow.put(KEY_DID_CONNECT_TO_FACEBOOK, true);
            save();
        }
    }

    public void likeUsOnFacebook() {
        if (!isValid()) return;

        // Unlike connectedToFacebook, this sets the flag when the column is absent or false, and
        // skips the save only when it is already true.
        if (!mBalanceRow.has(KEY_DID_LIKE_US_ON_FACEBOOK)
              || !mBalanceRow.getBoolean(KEY_DID_LIKE_US_ON_FACEBOOK)) {
            mBalanceRow.put(KEY_DID_LIKE_US_ON_FACEBOOK, true);
            save();
        }
    }

    public void googlePlusOne() {
        if (!isValid()) return;

        // Always puts true and saves, even when the flag is already set;
        // awardedForEmailVerification does the same.
        mBalanceRow.put(KEY_DID_GOOGLE_PLUS_ONE, true);
        save();
    }

    public void sharedRecord() {
        if (!isValid()) return;

        // Uses the same absent-only test as connectedToFacebook, so a stored false is not
        // overwritten.
        if (!mBalanceRow.has(KEY_DID_SHARE_RECORD)
              && !mBalanceRow.getBoolean(KEY_DID_SHARE_RECORD)) {
            mBalanceRow.put(KEY_DID_SHARE_RECORD, true);
            save();
        }
    }

    public void awardedForEmailVerification() {
        if (!isValid()) return;

        mBalanceRow.put(KEY_VERIFICATION_AWARDED, true);
        save();
    }

    public boolean didConnectToFacebook() {
        // The has check comes first, so a missing column counts as false, just as an unloaded row
        // does.
        return isValid()
              && mBalanceRow.has(KEY_DID_CONNECT_TO_FACEBOOK)
              && mBalanceRow.getBoolean(KEY_DID_CONNECT_TO_FACEBOOK);
    }

    public boolean didLikeUsOnFacebook() {
        return isValid()
              && mBalanceRow.has(KEY_DID_LIKE_US_ON_FACEBOOK)
              && mBalanceRow.getBoolean(KEY_DID_LIKE_US_ON_FACEBOOK);
    }

    public boolean didGooglePlusOne() {
        return isValid()
              && mBalanceRow.has(KEY_DID_GOOGLE_PLUS_ONE)
              && mBalanceRow.getBoolean(KEY_DID_GOOGLE_PLUS_ONE);
    }

    public boolean didShareRecord() {
        return isValid()
              && mBalanceRow.has(KEY_DID_SHARE_RECORD)
              && mBalanceRow.getBoolean(KEY_DID_SHARE_RECORD);
    }

    public boolean didAwardedForEmailVerification() {
        return isValid()
              && mBalanceRow.has(KEY_VERIFICATION_AWARDED)
              && mBalanceRow.getBoolean(KEY_VERIFICATION_AWARDED);
    }


    /**
     * Passes bak as true, which always schedules a fetch, even when the row is already loaded.
     */
    public void fetchData(final Callback done) {
        fetchData(done, true);
    }

    /**
     * This fetches the Balance row from Parse
     */
    public void fetchData(final Callback done, boolean bak) {
        // With bak false and a loaded row, the callback runs at once on the caller's thread with
        // dataNeedToRefresh set to true, and no query is made.
        if (isValid() && !bak) {
            done.done(true, null);
            return;
        }
        GalmefenLog.debug(TAG, ">>> Fetch data from Balance table");
        // Runs the blocking query on the application's scheduled executor after a 100 ms delay, so
        // the calling thread is never blocked; the outcome reaches done through the main looper.
        GalmefenApplication.getInstance().getScheduledExecutor().schedule(() -> fetchDataFromBalanceTable(done), 100, TimeUnit.MILLISECONDS);
    }
}
