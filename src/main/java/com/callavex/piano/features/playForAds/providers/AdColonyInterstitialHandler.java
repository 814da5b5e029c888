/*
 * Keeps the AdColony interstitial stored on a play-for-ads provider in step with the SDK's
 * callbacks. A filled request stores the ad on the provider. An unfilled request clears it. An
 * expiring ad clears it and at once requests a new interstitial for the fixed zone string, passing
 * the provider's availability listener. Each callback casts the provider according to
 * providerKind, so a provider whose class does not match its kind fails with ClassCastException on
 * the first callback.
 */
package com.callavex.piano.features.playForAds.providers;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.callavex.piano.wrappers.ads.AdColonyWrapper;
import com.callavex.piano.wrappers.ads.BaseAdProvider;

// Kind 0 serves an AdColonyRewardsWrapper, any other kind an AdColonyWrapper.
public final class AdColonyInterstitialHandler extends AdColonyInterstitialListener {
    /**
     * Fixed at construction. Each callback switches on it to pick the provider class and its
     * static setAd.
     */
    public final int providerKind;

    /**
     * Must be an instance of the class that providerKind selects, or the casts in the callbacks
     * throw.
     */
    public final BaseAdProvider provider;

    public AdColonyInterstitialHandler(BaseAdProvider provider, int providerKind) {
        super();
        this.providerKind = providerKind;
        this.provider = provider;
    }

    @Override
    public final void onExpiring(AdColonyInterstitial ad) {
        switch (this.providerKind) {
            case 0:
                super.onExpiring(ad);
                AdColonyRewardsWrapper rewards = (AdColonyRewardsWrapper) provider;
                // Clears the stored ad before the new request goes out. Until the availability
                // listener receives a fresh ad, the provider holds no ad instead of an expired
                // one.
                AdColonyRewardsWrapper.setAd(rewards, null);
                AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", AdColonyRewardsWrapper.getAvailabilityListener(rewards), new AdColonyAdOptions());
                break;
            default:
                super.onExpiring(ad);
                AdColonyWrapper wrapper = (AdColonyWrapper) provider;
                AdColonyWrapper.setAd(wrapper, null);
                // Same as the kind 0 branch: clear the ad, then request a replacement through the
                // wrapper's own availability listener.
                AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", AdColonyWrapper.getAvailabilityListener(wrapper), new AdColonyAdOptions());
                break;
        }
    }

    @Override
    public final void onRequestFilled(AdColonyInterstitial ad) {
        switch (this.providerKind) {
            case 0:
                // Stores the ad the SDK handed over. Unlike the other two callbacks, this one does
                // not call the superclass method.
                AdColonyRewardsWrapper.setAd((AdColonyRewardsWrapper) provider, ad);
                break;
            default:
                AdColonyWrapper.setAd((AdColonyWrapper) provider, ad);
                break;
        }
    }

    @Override
    public final void onRequestNotFilled(AdColonyZone zone) {
        switch (this.providerKind) {
            case 0:
                super.onRequestNotFilled(zone);
                // Leaves the provider with no ad and does not request again here.
                AdColonyRewardsWrapper.setAd((AdColonyRewardsWrapper) provider, null);
                break;
            default:
                super.onRequestNotFilled(zone);
                AdColonyWrapper.setAd((AdColonyWrapper) provider, null);
                break;
        }
    }
}
