/*
 * Receives Facebook Audience Network interstitial callbacks and reports each one as an
 * "Interstitials" analytics event labelled Facebook. Unlike the Chartboost listener, it keeps the
 * provider instance it was built with, so it can ask that instance to load the next ad once the
 * current one is dismissed.
 */
package com.callavex.piano.wrappers.ads.interstitials;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class FacebookInterstitialListener implements InterstitialAdListener {
    /**
     * Used only to start the next load after a dismissal.
     */
    public final FacebookInterstitialProvider adProvider;
    public FacebookInterstitialListener(FacebookInterstitialProvider adProvider) {
        super();
        this.adProvider = adProvider;
    }

    @Override
    /**
     * No-op
     */
    public final void onLoggingImpression(Ad ad) {}

    @Override
    public final void onAdClicked(Ad ad) {
        AnalyticsWrapper.getAnalytics().trackEvent("Interstitials", "Ad clicked", "Facebook", 0);
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        // A static call on the provider class, not on adProvider.
        FacebookInterstitialProvider.setDidCacheAd();
        AnalyticsWrapper.getAnalytics().trackEvent("Interstitials", "Ad loaded", "Facebook", 0);
    }

    @Override
    public final void onError(Ad ad, AdError error) {
        AnalyticsWrapper.getAnalytics().trackEvent("Interstitials", "Ad not loaded", "Facebook", 0);
        // Load failures are only tracked and logged with the SDK message; nothing here retries the
        // load.
        GalmefenLog.error(FacebookInterstitialProvider.getTag(), "Interstitial load error: " + error.getErrorMessage());
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        AnalyticsWrapper.getAnalytics().trackEvent("Interstitials", "Ad Dismiss Clicked", "Facebook", 0);
        // Starts loading the next ad as soon as the current one closes.
        adProvider.cacheInterstitial();
    }

    @Override
    public final void onInterstitialDisplayed(Ad ad) {
        AnalyticsWrapper.getAnalytics().trackEvent("Interstitials", "Display Ad", "Facebook", 0);
        // This is the same shared timestamp the Chartboost listener writes.
        GalmefenSettings.getInstance().setLastInterstitialTime(System.currentTimeMillis());
    }
}
