// Stand-in for the AppLovin SDK (not served by the registry): no interstitial is ready unless a test makes one available.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    private static boolean adAvailable;

    /**
     * Test hook: while true (and the SDK is initialized), an interstitial is ready to display.
     */
    public static void setAdAvailableForTest(boolean available) {
        adAvailable = available;
    }

    public static boolean isAdReadyToDisplay(Context context) {
        return adAvailable && AppLovinSdk.isInitialized();
    }

    /**
     * Callers register no listener, so a shown ad reports nothing; without a ready ad nothing is
     * shown.
     */
    public static void show(Context context) {
    }
}
