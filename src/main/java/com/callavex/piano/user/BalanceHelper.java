/*
 * Static helpers over the current user's BalanceTableWrapper. A coin change is applied to the
 * local row, saved in the background, and then recorded as a transaction through
 * TransactionsTableWrapper. initBalanceTable chooses how to load the row depending on whether the
 * user is anonymous.
 */
package com.callavex.piano.user;

import android.content.Context;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.wrappers.parse.TransactionsTableWrapper;
import com.parse.ParseUser;

public class BalanceHelper {
    final static String TAG = "BalanceHelper";
    public static final String SING_AND_RECORD_ITEM_TYPE = "singAndRecord";
    public static final String EMAIL_VERIFIED_ITEM_TYPE = "emailVerified";
    public static final String UNLOCK_RECORDING_TRNASACTION = "UnlockRecording";

    public final static int NEED_MORE_COINS_REQUEST_CODE = 8;

    /**
     * These are fixed reward amounts, unlike the initial balance, which comes from
     * GalmefenSettings.
     */
    static public int getVerifyEmailReward() {
        return 10;
    }

    static public int getNewVersionReward() {
        return 10;
    }

    public static void addCoins(int amount, String purpose) {
        BalanceTableWrapper.getInstance().addCoins(amount);
        BalanceTableWrapper.getInstance().save();
        TransactionsTableWrapper.earnCoins(amount, purpose);
    }

    public static void spendCoins(int amount, String purpose) {
        // A zero or negative amount does nothing at all, not even a transaction record.
        if (amount > 0) {
            BalanceTableWrapper.getInstance().spendCoins(amount);
            BalanceTableWrapper.getInstance().save();
            TransactionsTableWrapper.spendCoins(amount, purpose);
        }
    }

    public static void initBalanceTable(Context context, BalanceTableWrapper.Callback done) {
        BalanceTableWrapper balance = BalanceTableWrapper.getInstance();
        if (balance != null) {
            ParseUser user = GalmefenUser.getCurrentUser();
            // Anonymous users skip the network query: the cache path calls back at once, and
            // CoinsBalanceRefresher is built around done, the balance and the context.
            if (user != null && GalmefenUser.isLoggedAnonymous()) {
                balance.fetchDataFromCache(new CoinsBalanceRefresher(balance, context, done));

            } else {
                balance.fetchData(done);
            }
        } else {
            // With no current user there is no wrapper, so the callback is told to refresh, with
            // no error.
            done.done(true, null);
        }
    }

    public static void awardWithInitialCoins() {
        int initialCoins = GalmefenSettings.getInstance().getInitialBalance();
        // A configured initial balance of 0 or less awards nothing and records no transaction.
        if (initialCoins > 0) {
            addCoins(initialCoins, "init");
        }
    }
}
