/*
 * Shows a Facebook banner inside a container view that the host passes to onCreate, and reports
 * each banner event to analytics. onCreate stores the container, makes it visible, builds a
 * 50-dp-high AdView and starts a load with this object as its listener. The banner becomes a child
 * of the container only through changeVisibility(View.VISIBLE), and changeVisibility with any
 * other value removes it again. The wanted visibility is kept in a static flag, which all
 * instances share and which the static inflateAd also reads.
 */
package com.callavex.piano.wrappers.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.billing.IBannerAd;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public class FacebookBannerAdWrapper  implements IBannerAd, AdListener {


    private final static String TAG = FacebookBannerAdWrapper.class.getSimpleName();
    private AdView nativeAd;
    private View adView;
    private Context context;
    /**
     * Starts true, so views are shown until changeVisibility asks for them to be hidden.
     */
    private static boolean shouldBeVisible = true;

    @Override
    public void onError(Ad ad, AdError adError) {
        String message = adError.getErrorCode() + " -  "  + adError.getErrorMessage();
        GalmefenLog.info(TAG, message);
        AnalyticsWrapper.getAnalytics().trackEvent("Banner", "Ad not loaded", "Facebook", 0);
        // The failed ad is destroyed here, but nativeAd still points to it, so a later
        // changeVisibility can still attach it.
        ad.destroy();
    }
    /**
     * The ad and context arguments are not used. The method records a display event and makes the
     * view visible only if the last changeVisibility call asked for it.
     */
    public static void inflateAd(NativeAd ad, final View view, Context context) {
        AnalyticsWrapper.getAnalytics().trackEvent("Banner", "Display Ad", "Facebook", 0);
        if (shouldBeVisible) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Internal logic that will make ad visible / invisible.
     * @param visibility View.GONE or View.VISIBLE
     */
    @Override
    public void changeVisibility(int visibility) {
        // Only View.VISIBLE counts as shown, so both GONE and INVISIBLE hide the banner.
        shouldBeVisible = visibility == View.VISIBLE;

        // Before onCreate both fields are null, so only the flag is recorded and the banner is
        // attached later, by the next call.
        if (adView != null && nativeAd != null) {
            // adView is always the ViewGroup passed to onCreate, so this cast holds.
            ViewGroup parent = (ViewGroup) adView;

            if (shouldBeVisible) {
                // The parent check keeps the banner from being added twice, since a view that
                // already has a parent cannot be added to another.
                if (nativeAd.getParent() == null) {
                    parent.addView(nativeAd);
                }
            }
            else {
                if (nativeAd.getParent() != null) {
                    parent.removeView(nativeAd);
                }
            }
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Callbacks for any Ad other than the current banner are ignored.
        if (nativeAd != null && nativeAd == ad) {
            AnalyticsWrapper.getAnalytics().trackEvent("Banner", "Ad loaded", "Facebook", 0);
            GalmefenLog.info(TAG, "onAdLoaded");
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        AnalyticsWrapper.getAnalytics().trackEvent("Banner", "Ad clicked", "Facebook", 0);
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onCreate(ViewGroup adView) {
        context = adView.getContext();

        this.adView = adView;
        this.adView.setVisibility(View.VISIBLE);

        // Placeholder placement ID, which must be replaced with a real one before ads can load.
        String id = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";

        nativeAd = new AdView(context, id, AdSize.BANNER_HEIGHT_50);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(this).build());
        AnalyticsWrapper.getAnalytics().trackEvent("Banner", "Request New Ad", "Facebook", 0);
    }

    @Override
    public void onDestroy() {
        // The null check covers onDestroy being called when onCreate never ran.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
