/*
 * Rotates interstitials across the configured ad vendors. initAllVendors builds the vendor list
 * from settings, giving each vendor a provider and a cap on how many ads it shows before the next
 * vendor takes over. showInterstitial moves to a vendor whose ad is ready, shows it, counts it and
 * advances once the cap is reached. The Activity lifecycle methods forward to every provider;
 * onCreate and onStart iterate the list without a null check, so they need initAllVendors to have
 * run first.
 */
package com.callavex.piano.wrappers.ads.interstitials;

import android.app.Activity;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.user.SubscriptionsHelperBase;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdManager {
    private final static String TAG = InterstitialAdManager.class.getSimpleName();

    /**
     * Null until initAllVendors runs; holds only vendors that have a provider.
     */
    private List<InterstitialsAdVendor> adVendors;
    private InterstitialsAdVendor currentVendor;
    /**
     * Position of currentVendor in adVendors, wrapping back to 0 after the last entry.
     */
    private Integer currentVendorIndex;

    public InterstitialAdManager() {
    }

    /**
     * Returns a new provider for the type; any other type gives null, and initAllVendors then
     * leaves that vendor out.
     */
    private InterstitialAdProvider getInterstitialAdProvider(AdVendor.AdType type) {
        switch (type) {
            case ADMOB: return new AdMobInterstitialProvider();
            case CHARTBOOST: return new ChartboostInterstitialProvider();
            case FACEBOOK: return new FacebookInterstitialProvider();
            case APPLOVIN: return new ApplovinInterstitialProvider();
            default: return null;
        }
    }

    /**
     * Moves to the next vendor in a cycle: with 3 vendors at index 2, the index becomes 3 and
     * wraps to 0. The early return on an empty list also avoids calling get on it.
     */
    private void progressVendor() {
        if (adVendors.size() == 0) {
            return;
        }

        currentVendorIndex++;
        if (currentVendorIndex >= adVendors.size()) {
            currentVendorIndex = 0;
        }
        currentVendor = adVendors.get(currentVendorIndex);
        // The vendor that becomes current starts with a fresh quota of maxAds shows.
        currentVendor.playedAds = 0;
    }

    public void initAllVendors(Activity activity) {
        List<AdVendor> fullVendorList = GalmefenSettings.getInstance().getInterstitialAdVendors();
        adVendors = new ArrayList<>();
        // The order of the settings list sets the rotation order.
        for (AdVendor vendor: fullVendorList) {
            InterstitialAdProvider adProvider = getInterstitialAdProvider(vendor.type);
            if (adProvider != null) {
                InterstitialsAdVendor interstitialsVendor = new InterstitialsAdVendor();
                interstitialsVendor.type = vendor.type;
                interstitialsVendor.maxAds = vendor.maxAds;
                interstitialsVendor.playedAds = 0;
                interstitialsVendor.adProvider = adProvider;
                adVendors.add(interstitialsVendor);
            }
        }
        // With no usable vendors, currentVendor and the index keep their previous values, which
        // are null after construction, so showInterstitial and onBackPressed do nothing.
        if (adVendors.size() > 0) {
            currentVendorIndex = 0;
            currentVendor = adVendors.get(currentVendorIndex);
        }
    }

    public boolean isAdFree() {
        return SubscriptionsHelperBase.hasAdsFree();
    }

    public boolean onBackPressed() {
        // Ad-free users and a manager with no current vendor return false without asking the
        // provider.
        return currentVendor != null && !isAdFree() && currentVendor.adProvider.onBackPressed();
    }

    public void onCreate(Activity activity) {
        for (InterstitialsAdVendor adVendor: adVendors) {
            adVendor.adProvider.onCreate(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (adVendors != null) {
            for (InterstitialsAdVendor adVendor: adVendors) {
                if (adVendor.adProvider != null) {
                    adVendor.adProvider.onDestroy(activity);
                }
            }
        }
    }

    public void onStart(Activity activity) {
        for (InterstitialsAdVendor adVendor: adVendors) {
            adVendor.adProvider.onStart(activity);
        }
    }

    public void onStop(Activity activity) {
        if (adVendors != null) {
            for (InterstitialsAdVendor adVendor : adVendors) {
                if (adVendor.adProvider != null && activity != null) {
                    adVendor.adProvider.onStop(activity);
                }
            }
        }
    }

    public void showInterstitial(Activity activity) {
        // Nothing to do here if there are no ad vendors
        if (currentVendor == null) return;

        // If this vendor's not ready, progress until one is.
        Integer vendorsChecked = 0;
        // At most adVendors.size() moves. With 3 vendors and none ready, the loop ends back on the
        // starting vendor. Each move resets the count of the vendor it reaches, so a full failed
        // cycle also resets the starting vendor's count.
        while (!currentVendor.adProvider.adReady() && vendorsChecked < adVendors.size()) {
            vendorsChecked++;
            progressVendor();
        }

        // Show, track, progress appropriately.
        if(currentVendor.adProvider.adReady()) {
            currentVendor.adProvider.showInterstitial(activity);
            currentVendor.playedAds++;
            // With maxAds 2, the second show makes playedAds 2, so the next call starts at the
            // following vendor. A maxAds of 0 or less rotates after every show.
            if (currentVendor.playedAds >= currentVendor.maxAds) {
                progressVendor();
            }
        }
    }
}
