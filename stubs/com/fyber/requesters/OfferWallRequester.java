// Stand-in for the Fyber SDK (not served by the registry): no offer wall is available unless a test makes one available.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;

public class OfferWallRequester {

    private static boolean adAvailable;

    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    /**
     * Test hook: while true, a request hands out the offer wall intent; otherwise it reports
     * onAdNotAvailable.
     */
    public static void setAdAvailableForTest(boolean available) {
        adAvailable = available;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    /**
     * The result arrives later on the main thread.
     */
    public void request(Context context) {
        final boolean started = Fyber.isStarted();
        final boolean filled = adAvailable;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                callback.onRequestError(RequestError.SDK_NOT_STARTED);
            } else if (filled) {
                callback.onAdAvailable(new Intent().setClassName(context, "com.fyber.ads.ofw.OfferWallActivity"));
            } else {
                callback.onAdNotAvailable(AdFormat.OFFER_WALL);
            }
        });
    }
}
