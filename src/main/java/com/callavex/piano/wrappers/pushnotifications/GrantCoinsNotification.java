/*
 * An immutable value holding a positive number of coins to grant, built only through create.
 */
package com.callavex.piano.wrappers.pushnotifications;

import androidx.annotation.NonNull;

/**
 *
 * Data class representing a Grant Coins notification
 */
public class GrantCoinsNotification {

    private final int coinsAmount;

    private GrantCoinsNotification(int amount) {

        // Zero or negative amounts are refused, e.g. create(0) throws with the message "0 <= 0".
        if(amount <= 0) {
            throw new IllegalArgumentException(
                    amount + " <= 0");
        }
        this.coinsAmount = amount;
    }

    @NonNull
    public static GrantCoinsNotification create(int amount) {
        return new GrantCoinsNotification(amount);
    }

    public int getCoinsAmount() {
        return coinsAmount;
    }

    @Override
    public String toString() {
        return "CoinsAmount = " + coinsAmount;
    }
}
