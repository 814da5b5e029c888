// Stand-in for the Facebook Audience Network SDK (not served by the registry): no interstitial is available unless a test makes one available.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private static boolean adAvailable;

    private final String placementId;
    private InterstitialAdListener adListener;
    private volatile boolean adLoaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * Test hook: while true, loadAd reports onAdLoaded; otherwise it reports AdError.NO_FILL.
     */
    public static void setAdAvailableForTest(boolean available) {
        adAvailable = available;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        adListener = config.adListener;
        loadAd();
    }

    /**
     * Loads with the listener of the last config; the result arrives later on the main thread.
     */
    public void loadAd() {
        final boolean filled = adAvailable;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            adLoaded = filled;
            InterstitialAdListener listener = adListener;
            if (listener == null) {
                return;
            }
            if (filled) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Shows a loaded ad once and closes it at once: displayed, impression, dismissed, reported
     * later on the main thread. Returns false when no ad is loaded.
     */
    public boolean show() {
        if (!adLoaded || destroyed) {
            return false;
        }
        adLoaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener listener = adListener;
            if (listener == null) {
                return;
            }
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            // Dismissed at once; the real SDK reports this only when the user closes the ad.
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        adLoaded = false;
    }

    public static final class InterstitialAdLoadConfigBuilder {

        private InterstitialAdListener adListener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(adListener);
        }
    }

    public static final class InterstitialLoadAdConfig {

        private final InterstitialAdListener adListener;

        private InterstitialLoadAdConfig(InterstitialAdListener adListener) {
            this.adListener = adListener;
        }
    }
}
