// Stand-in for the Google Mobile Ads SDK (not served by the registry): a banner that gets no ad unless a test makes one available.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    private static boolean adAvailable;

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Test hook: while true, loadAd reports onAdLoaded; otherwise it reports a no-fill error.
     */
    public static void setAdAvailableForTest(boolean available) {
        adAvailable = available;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * The result arrives later on the main thread, as with the real SDK.
     */
    public void loadAd(AdRequest adRequest) {
        // Unset ad size or unit id passes here; the real loadAd throws IllegalStateException.
        final boolean filled = adAvailable;
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (destroyed || listener == null) {
                return;
            }
            if (filled) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
