// Stand-in for the AdColony SDK (not served by the registry): no ad is available unless a test makes one available.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {

    private static boolean adAvailable;
    private static boolean configured;
    private static AdColonyRewardListener rewardListener;

    private AdColony() {
    }

    /**
     * Test hook: while true, requestInterstitial fills; otherwise it reports onRequestNotFilled.
     */
    public static void setAdAvailableForTest(boolean available) {
        adAvailable = available;
    }

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        configured = true;
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    /**
     * Returns false before configure. Otherwise the result arrives later on the main thread.
     */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions adOptions) {
        if (!configured) {
            return false;
        }
        final boolean filled = adAvailable;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            }
        });
        return true;
    }
}
