/*
 * Loads and shows Facebook Audience Network interstitials. onCreate builds the InterstitialAd,
 * starts a load with the listener created for this provider, and then calls cacheInterstitial.
 * showInterstitial needs four things in turn: a loaded ad, a run count above the session
 * threshold, enough seconds since the last pre-roll, and enough seconds since the last
 * interstitial. adReady reports a static flag that is set only through setDidCacheAd, not the ad's
 * own loaded state.
 */
package com.callavex.piano.wrappers.ads.interstitials;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.DateUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public class FacebookInterstitialProvider implements InterstitialAdProvider {
    private static final String TAG = FacebookInterstitialProvider.class.getSimpleName();

    private InterstitialAd interstitialAd;
    /**
     * The listener is built when the field is initialised and keeps a reference to this provider.
     */
    private InterstitialAdListener adListener = new FacebookInterstitialListener(this);
    private static boolean didCacheAd;

    public static String getTag() {
        return TAG;
    }

    public static void setDidCacheAd() {
        didCacheAd = true;
    }

    @Override
    public void cacheInterstitial() {
        // The null check makes the call do nothing before onCreate; an ad that is already loaded
        // is not requested again.
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            AnalyticsWrapper.getAnalytics().trackEvent("Interstitials", "Request New Ad", "Facebook", 0);
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        String id = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
        interstitialAd = new InterstitialAd(activity, id);
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
        cacheInterstitial();
    }

    @Override
    public void onDestroy(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void showInterstitial(Activity activity) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {

            // All values are in seconds. For example, now 1000, last pre-roll 900 and a minimum of
            // 60 give 100 > 60, so this is true.
            boolean minTimeForPrerollIsOnTime = DateUtils.getCurrentTimeInSeconds() - GalmefenSettings.getInstance().getLastPrerollTimeInSeconds() > GalmefenSettings.getInstance().minTimeBetweenPrerollsInSeconds();

            if (GalmefenSettings.getInstance().getApplicationRunCount() > GalmefenSettings.getInstance().getShowAdsSessionThreshold() && minTimeForPrerollIsOnTime) {

                GalmefenLog.debug(TAG, ">> showInterstitial");

                long lastInterstitialTime = GalmefenSettings.getInstance().getLastInterstitialTime();
                long now = System.currentTimeMillis();
                long interval = GalmefenSettings.getInstance().getInterstitialsInterval();

                // The last interstitial time is never updated here, only the pre-roll time.
                if ((now - lastInterstitialTime) / 1000 > interval) {
                    interstitialAd.show();
                    GalmefenSettings.getInstance().setLastPreRollTimeInSeconds(DateUtils.getCurrentTimeInSeconds());
                    GalmefenLog.debug(TAG, "<> showInterstitial SHOW");
                } else {
                    // The ad was loaded at the outer check, so cacheInterstitial normally requests
                    // nothing here.
                    cacheInterstitial();
                    GalmefenLog.debug(TAG, "<> showInterstitial CACHE");
                }
                GalmefenLog.debug(TAG, ">> showInterstitial");
            }
        }
    }
    @Override
    public boolean adReady() {
        // Static and shared, and never reset in this class, so it can remain true after the ad has
        // been shown.
        return didCacheAd;
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }
}
