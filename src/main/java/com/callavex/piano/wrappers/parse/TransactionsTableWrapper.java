/*
 * Holds the class name, column keys and type values for the "Transactions" Parse table, together
 * with helpers that create, save and format a row. The public recording methods have empty bodies,
 * so calling them writes nothing. describeTransaction exposes the same text formatting that the
 * save path logs.
 */
package com.callavex.piano.wrappers.parse;

import com.callavex.piano.user.DispatchingSaveCallback;
import com.callavex.piano.utils.GalmefenLog;
import com.parse.ParseObject;

public class TransactionsTableWrapper {
    private static final String TAG = "TransactionsTableWrapper";

    public static final String TABLE_NAME = "Transactions";
    public static final String KEY_USER = "user";
    public static final String KEY_COINS_SPENT = "coinsSpent";
    public static final String KEY_COINS_EARNED = "coinsEarned";
    public static final String KEY_DID_EARNED_COINS = "didEarnedCoins";
    public static final String KEY_COINS_EARNED_ITEM_ID = "coinsEarnedItemId";
    public static final String KEY_COINS_SPENT_ITEM_ID = "coinsSpentItemId";
    public static final String KEY_TRANSACTION_TYPE = "transactionType";

    public static final String TRANSACTION_TYPE_SPEND = "spend";
    public static final String TRANSACTION_TYPE_EARN = "earn";
    public static final String TRANSACTION_TYPE_INIT = "init";

    public static String getTag() {
        return TAG;
    }

    // Transactions are currently not recorded.
    public static void initCoins(int coins) {
    }

    // Transactions are currently not recorded.
    public static void spendCoins(int coins, String itemId) {
    }

    // Transactions are currently not recorded.
    public static void earnCoins(int coins, String itemId) {
    }

  
    private static ParseObject createTransaction() {
        final ParseObject trans = new ParseObject(TABLE_NAME);
        return trans;
    }

    private static void saveTransaction(ParseObject trans) {
        GalmefenLog.debug(TAG, ">>> Save transaction. " + transactionToString(trans));
        // The save runs in the background, and its result goes to a DispatchingSaveCallback that
        // is bound to this row.
        trans.saveInBackground(new DispatchingSaveCallback(trans, 6));
    }
    
    private static String transactionToString(ParseObject trans) {
        StringBuilder builder = new StringBuilder("Transaction: ");
        
        // Every key is written as "key: value" followed by two spaces, e.g. "Transaction: user: u1
        // coinsSpent: 5  ". The order of the keys follows the object's key set.
        for (String key : trans.keySet()) {
            builder.append(key).append(": ").append(trans.get(key));
            builder.append("  ");
        }
        return builder.toString();
    }

    public static String describeTransaction(ParseObject trans) {
        return transactionToString(trans);
    }
}
