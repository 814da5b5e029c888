/*
 * Receives Chartboost interstitial callbacks and reports each one as an "Interstitials" analytics
 * event labelled Chartboost. It also keeps other code in step: a cached ad is flagged on the
 * provider class, a displayed ad stores the current time as the last interstitial time in shared
 * settings, and a dismissed ad triggers a new cache request for the same location, so an ad can be
 * ready for the next show.
 */
package com.callavex.piano.wrappers.ads.interstitials;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class ChartboostInterstitialListener extends ChartboostDelegate{
    @Override
    public final void didCacheInterstitial(String p) {
        super.didCacheInterstitial(p);
        // A static call on the provider class, since this listener holds no provider instance.
        ChartboostInterstitialProvider.setDidCacheAd();
        AnalyticsWrapper.getAnalytics().trackEvent("Interstitials", "Ad loaded", "Chartboost", 0);
        GalmefenLog.debug(ChartboostInterstitialProvider.getTag(), ">> didCacheInterstitial");
    }
    @Override
    public final void didClickInterstitial(String p) {
        super.didClickInterstitial(p);
        AnalyticsWrapper.getAnalytics().trackEvent("Interstitials", "Ad clicked", "Chartboost", 0);
    }

    @Override
    public final void didDismissInterstitial(String p) {
        GalmefenLog.debug(ChartboostInterstitialProvider.getTag(), ">> didDismissInterstitial");
        // Requests a fresh ad for the same location p as soon as the current one closes, before
        // the superclass and analytics calls run.
        Chartboost.cacheInterstitial(p);
        super.didDismissInterstitial(p);
        AnalyticsWrapper.getAnalytics().trackEvent("Interstitials", "Ad Dismiss Clicked", "Chartboost", 0);
    }

    @Override
    public final void didDisplayInterstitial(String p) {
        GalmefenLog.debug(ChartboostInterstitialProvider.getTag(), ">> didShowInterstitial");
        // Milliseconds since the epoch; the Facebook listener writes the same setting, so both
        // vendors share one last-shown time.
        GalmefenSettings.getInstance().setLastInterstitialTime(System.currentTimeMillis());
        AnalyticsWrapper.getAnalytics().trackEvent("Interstitials", "Display Ad", "Chartboost", 0);
        super.didDisplayInterstitial(p);
    }

    @Override
    public final void didFailToLoadInterstitial(String p, CBError.CBImpressionError error) {
        GalmefenLog.debug(ChartboostInterstitialProvider.getTag(), ">> didFailToLoadInterstitial");
        AnalyticsWrapper.getAnalytics().trackEvent("Interstitials", "Ad not loaded", "Chartboost", 0);
        super.didFailToLoadInterstitial(p, error);
    }
}
