/*
 * Maps how a song was obtained to the integer codes stored in Parse. figureOut returns VIP for a
 * VIP song or while any subscription is active, FREE for price 0, and otherwise COINS, including
 * for a null song. fromValue turns a code back into a constant and returns null for unknown codes.
 */
package com.callavex.piano.user.songs;

import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.wrappers.CatalogSongEntry;

public enum PaymentType {

    VIP(0),
    COINS(1),
    FREE(2);

    private final int value;

    PaymentType(int value) {
        this.value = value;
    }

    public static PaymentType figureOut(CatalogSongEntry song) {
        if (song != null) {
            if (song.isVipSong() || SubscriptionsHelperBase.hasSubscription()) {
                return PaymentType.VIP;
            } else if (song.getPrice() == 0) {
                return PaymentType.FREE;
            } else {
                return PaymentType.COINS;
            }
        }
        return PaymentType.COINS;
    }

    public static PaymentType fromValue(int paymentType) {
        for (PaymentType t : PaymentType.values()) {
            if (t.getValue() == paymentType) {
                return t;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
