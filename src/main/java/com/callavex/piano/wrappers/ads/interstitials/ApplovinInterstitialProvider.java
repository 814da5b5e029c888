/*
 * Shows AppLovin interstitials through the activity stored by onCreate. showInterstitial and
 * adReady ignore their own activity argument, so onCreate must run first. An ad is shown only when
 * the run count exceeds the session threshold and more whole seconds than the interval have passed
 * since the last interstitial. After showing, it stores the last interstitial time in milliseconds
 * and the pre-roll time in seconds.
 */
package com.callavex.piano.wrappers.ads.interstitials;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.DateUtils;
import com.callavex.piano.utils.GalmefenLog;

public class ApplovinInterstitialProvider implements InterstitialAdProvider {

    private static final String TAG = ApplovinInterstitialProvider.class.getSimpleName();

    private Activity contextActivity;


    @Override
    public void cacheInterstitial() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Activity activity) {
        AppLovinSdk.initializeSdk(activity);
        contextActivity = activity;
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void showInterstitial(Activity activity) {

        if (GalmefenSettings.getInstance().getApplicationRunCount() > GalmefenSettings.getInstance().getShowAdsSessionThreshold()) {

            GalmefenLog.debug(TAG, ">> showInterstitial");

            long lastInterstitialTime = GalmefenSettings.getInstance().getLastInterstitialTime();
            long now = System.currentTimeMillis();
            long interval = GalmefenSettings.getInstance().getInterstitialsInterval();

            // Milliseconds are cut down to whole seconds by integer division. With an interval of
            // 120, a gap of 125000 ms gives 125, which shows the ad, while 120999 ms gives 120 and
            // does not.
            if ((now - lastInterstitialTime) / 1000 > interval) {
                AppLovinInterstitialAd.show(contextActivity);
                // The show time is stored as the interstitial time read above, with the pre-roll
                // time.
                GalmefenSettings.getInstance().setLastInterstitialTime(now);
                GalmefenSettings.getInstance().setLastPreRollTimeInSeconds(DateUtils.getCurrentTimeInSeconds());
                GalmefenLog.debug(TAG, "<> showInterstitial SHOW");
            } else {

                // Unlike the other providers, this branch only logs and requests nothing.
                GalmefenLog.debug(TAG, "<> showInterstitial CACHE");
            }
            GalmefenLog.debug(TAG, ">> showInterstitial");
        }
    }

    @Override
    public boolean adReady() {
        return AppLovinInterstitialAd.isAdReadyToDisplay(contextActivity);
    }
}
