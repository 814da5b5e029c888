// Stand-in for the SponsorPay SDK (not served by the registry): no coins are earned unless a test grants some.
package com.sponsorpay.publisher.currency;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class SPVirtualCurrencyConnector {

    private static double pendingCoins;
    private static String latestTransactionId = "NO_TRANSACTION";
    private static boolean showToastNotification = true;

    private final SPCurrencyServerListener listener;

    public SPVirtualCurrencyConnector(Context context, String credentialsToken, SPCurrencyServerListener listener) {
        this.listener = listener;
    }

    /**
     * Test hook: the next fetch reports these coins as earned; later fetches report 0 again.
     */
    public static synchronized void setDeltaOfCoinsForTest(double coins) {
        pendingCoins = coins;
    }

    public static synchronized String fetchLatestTransactionId(Context context, String credentialsToken) {
        return latestTransactionId;
    }

    public static void shouldShowToastNotification(boolean show) {
        showToastNotification = show;
    }

    /**
     * Reports the coins earned since the last fetch, later on the main thread.
     */
    public void fetchDeltaOfCoins() {
        final double coins;
        final String transactionId;
        synchronized (SPVirtualCurrencyConnector.class) {
            coins = pendingCoins;
            pendingCoins = 0;
            if (coins != 0) {
                latestTransactionId = UUID.randomUUID().toString();
            }
            transactionId = latestTransactionId;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onSPCurrencyDeltaReceived(new SPCurrencyServerSuccesfulResponse(coins, transactionId)));
    }
}
