// Stand-in for the Facebook Audience Network SDK (not served by the registry): a banner that gets no ad unless a test makes one available.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    private static boolean adAvailable;

    private final String placementId;
    private final AdSize adSize;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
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

    public AdSize getAdSize() {
        return adSize;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * The result arrives later on the main thread.
     */
    public void loadAd(AdViewLoadConfig config) {
        final boolean filled = adAvailable;
        // No request is sent and no banner content is ever added to this view. onLoggingImpression
        // follows onAdLoaded at once, whereas the real SDK logs an impression only when the banner
        // is seen on screen. onAdClicked is never called.
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = config.adListener;
            if (destroyed || listener == null) {
                return;
            }
            if (filled) {
                listener.onAdLoaded(this);
                listener.onLoggingImpression(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    public static final class AdViewLoadConfigBuilder {

        private AdListener adListener;

        public AdViewLoadConfigBuilder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(adListener);
        }
    }

    public static final class AdViewLoadConfig {

        private final AdListener adListener;

        private AdViewLoadConfig(AdListener adListener) {
            this.adListener = adListener;
        }
    }
}
