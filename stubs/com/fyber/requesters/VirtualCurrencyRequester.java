// Stand-in for the Fyber SDK (not served by the registry): no coins are earned unless a test grants some.
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.currency.VirtualCurrencyResponse;

import java.util.UUID;

public class VirtualCurrencyRequester {

    private static double pendingCoins;
    private static String latestTransactionId = "NO_TRANSACTION";

    private final VirtualCurrencyCallback callback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        this.callback = callback;
    }

    /**
     * Test hook: the next request reports these coins as earned; later requests report 0 again.
     */
    public static synchronized void setDeltaOfCoinsForTest(double coins) {
        pendingCoins = coins;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    /**
     * Reports the coins earned since the last request, later on the main thread.
     */
    public void request(Context context) {
        final boolean started = Fyber.isStarted();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                callback.onRequestError(RequestError.SDK_NOT_STARTED);
                return;
            }
            double coins;
            String transactionId;
            synchronized (VirtualCurrencyRequester.class) {
                coins = pendingCoins;
                pendingCoins = 0;
                if (coins != 0) {
                    latestTransactionId = UUID.randomUUID().toString();
                }
                transactionId = latestTransactionId;
            }
            callback.onSuccess(new VirtualCurrencyResponse(coins, transactionId));
        });
    }
}
