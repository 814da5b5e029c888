/*
 * Drives a single AdMob banner inside a container view and logs its lifecycle events to analytics.
 * onCreate must run first: it builds the AdView, adds it to the container and registers this
 * object as its listener, but loads nothing. The first changeVisibility call that makes the banner
 * visible requests the ad. Later calls add or remove the view from the container. When the load
 * finishes, onAdLoaded applies the last requested visibility again.
 */
package com.callavex.piano.wrappers.ads;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.billing.IBannerAd;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdMobBannerAdWrapper extends AdListener implements IBannerAd {

    private ViewGroup containerView;
    private AdView adView;


    /**
     * Per instance, so each new banner requests its own ad the first time changeVisibility
     * makes it visible.
     */
    private boolean initialized;
    /**
     * Static, so all banner instances share it. A visibility request made on any banner decides
     * what the next onAdLoaded of any banner applies.
     */
    static private boolean shouldBeVisible = true;

    private static final String TAG = AdMobBannerAdWrapper.class.getSimpleName();

    @Override
    public void changeVisibility(int visibility) {

        // Any value other than View.VISIBLE, such as GONE or INVISIBLE, counts as hide and removes
        // the view from the container.
        boolean show = visibility == View.VISIBLE;
        // Any exception, including one thrown when containerView is still null, is caught and
        // printed, so a visibility change never throws to the caller.
        try {
            shouldBeVisible = show;

            if (adView != null) {

                if (show) {

                    // The check keeps the view from being added twice, since addView fails when
                    // the view already has a parent.
                    if (adView.getParent() == null) {
                        containerView.addView(adView);
                    }

                    // Because initialized is already true when onAdLoaded calls back into this
                    // method, that call never sends a second request.
                    if (!initialized) {
                        initialized = true;
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                    }


                } else if (adView.getParent() != null) {
                    containerView.removeView(adView);
                }

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();

        AnalyticsWrapper.getAnalytics().trackEvent("Banner","Ad clicked","AdMob", 0L);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);

        GalmefenLog.info(TAG, "onAdFailedToLoad - " +loadAdError);
        AnalyticsWrapper.getAnalytics().trackEvent("Banner","Ad not loaded","AdMob", 0L);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdLoaded() {

        super.onAdLoaded();

        AnalyticsWrapper.getAnalytics().trackEvent("Banner","Ad loaded","AdMob", 0L);

        GalmefenLog.info(TAG, "onAdLoaded");

        // Applies the last requested visibility after every load, so a banner hidden before the
        // load finished stays hidden.
        changeVisibility(shouldBeVisible ? View.VISIBLE : View.GONE);
        // Logged after every load, even when the last requested visibility hid the banner.
        AnalyticsWrapper.getAnalytics().trackEvent("Banner","Display Ad","AdMob", 0L);
    }

    @Override
    public void onCreate(@NonNull ViewGroup containerView) {

        this.containerView = containerView;
        // Clears the container so the new banner is its only child.
        containerView.removeAllViews();

        this.adView = new AdView(containerView.getContext());
        adView.setVisibility(View.VISIBLE);
        adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);
        // The view is already attached here, so the first visible changeVisibility only needs to
        // load it.
        containerView.addView(adView);
        adView.setAdListener(this);
        AnalyticsWrapper.getAnalytics().trackEvent("Banner","Request New Ad","AdMob", 0L);

    }

    @Override
    public void onDestroy() {
        // Only releases the AdView. The view stays in its container.
        if ( adView != null) {
            adView.destroy();
        }
    }

}
