/*
 * Drives Chartboost interstitials at the "Default" location through the SDK's static API. onCreate
 * starts the SDK with the app credentials, forwards the lifecycle, sets the listener and requests
 * a first cached ad. The host's onStart, onStop, onDestroy and back-press calls are passed
 * straight to Chartboost. showInterstitial uses the same run-count and interval checks as the
 * other providers. adReady reports a static flag that is set only through setDidCacheAd.
 */
package com.callavex.piano.wrappers.ads.interstitials;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.DateUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public class ChartboostInterstitialProvider implements InterstitialAdProvider {

    private static final String TAG = ChartboostInterstitialProvider.class.getSimpleName();
    /**
     * Static and shared by all instances. It is never reset in this class, so once set it stays
     * true.
     */
    private static boolean didCacheAd;

    public static String getTag() {
        return TAG;
    }

    public static void setDidCacheAd() {
        didCacheAd = true;
    }

    @Override
    public boolean adReady() {
        return didCacheAd;
    }

    @Override
    public void cacheInterstitial() {
        // Skips the request, and its analytics event, when an ad is already cached.
        if (!Chartboost.hasInterstitial("Default")) {
            AnalyticsWrapper.getAnalytics().trackEvent("Interstitials", "Request New Ad", "Chartboost", 0);
            Chartboost.cacheInterstitial("Default");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns whether Chartboost handled the back press, so the caller can skip its own
        // handling.
        return Chartboost.onBackPressed();
    }

    @Override
    public void onCreate(Activity activity) {
        Chartboost.startWithAppId(activity, "YOUR_CHARTBOOST_APP_ID",
                "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.onCreate(activity);
        Chartboost.setDelegate(new ChartboostInterstitialListener());
        // The first cache request is made after the delegate is set, so its callbacks reach the
        // listener.
        cacheInterstitial();
    }

    @Override
    public void onDestroy(Activity activity) {
        Chartboost.onDestroy(activity);
    }

    @Override
    public void onStart(Activity activity) {
        // Only onStart swallows errors from the SDK, printing the stack trace; onStop and
        // onDestroy let them propagate.
        try {
            Chartboost.onStart(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop(Activity activity) {
        Chartboost.onStop(activity);
    }

    @Override
    public void showInterstitial(Activity activity) {

        if (GalmefenSettings.getInstance().getApplicationRunCount() > GalmefenSettings.getInstance().getShowAdsSessionThreshold()) {

            GalmefenLog.debug(TAG, ">> showInterstitial");

            long lastInterstitialTime = GalmefenSettings.getInstance().getLastInterstitialTime();
            long now = System.currentTimeMillis();
            long interval = GalmefenSettings.getInstance().getInterstitialsInterval();

            if ((now - lastInterstitialTime) / 1000 > interval) {
                Chartboost.showInterstitial("Default");
                // Only the pre-roll time is stored here; this provider never updates the last
                // interstitial time, so the interval check above keeps measuring from the stored
                // value.
                GalmefenSettings.getInstance().setLastPreRollTimeInSeconds(DateUtils.getCurrentTimeInSeconds());
                GalmefenLog.debug(TAG, "<> showInterstitial SHOW");
            } else {
                // When it is too soon to show, it caches an ad for the next attempt.
                Chartboost.cacheInterstitial("Default");
                GalmefenLog.debug(TAG, "<> showInterstitial CACHE");
            }
            GalmefenLog.debug(TAG, ">> showInterstitial");
        }
    }
}
