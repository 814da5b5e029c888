package com.callavex.piano;

import android.content.Context;

import com.callavex.piano.utils.GalmefenLog;

/**
 * Attribution events for AppsFlyer. The app ships without the AppsFlyer SDK, so the events are
 * only logged and nothing is sent.
 */
public class AppsFlyerReporter {

    private static final String TAG = AppsFlyerReporter.class.getSimpleName();

    /**
     * context is not used. The price prints as Java writes a float, so 4.99f logs as 4.99.
     */
    public static void reportPurchase(Context context, String itemId, float price, String currency) {
        GalmefenLog.info(TAG, "purchase " + itemId + " " + price + " " + currency);
    }

    public static void reportSongPlayed(Context context) {
        GalmefenLog.info(TAG, "song played");
    }
}
