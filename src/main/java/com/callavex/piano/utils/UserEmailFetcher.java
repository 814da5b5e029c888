package com.callavex.piano.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Suggests an e-mail address for the login and signup forms from the accounts on the device.
 */
public class UserEmailFetcher {

    private static final String TAG = UserEmailFetcher.class.getSimpleName();

    /**
     * The first Google account's address, else the first account named like an e-mail address;
     * null when there is none or the accounts may not be read.
     */
    public static String getEmail(Context context) {
        try {
            AccountManager accountManager = AccountManager.get(context);
            // Google accounts are tried first, so their address wins over any other account's.
            for (Account account : accountManager.getAccountsByType("com.google")) {
                if (EmailValidator.isEmailValid(account.name)) {
                    return account.name;
                }
            }
            for (Account account : accountManager.getAccounts()) {
                if (EmailValidator.isEmailValid(account.name)) {
                    return account.name;
                }
            }
        } catch (SecurityException e) {
            GalmefenLog.debug(TAG, e.getMessage());
        }
        return null;
    }
}
