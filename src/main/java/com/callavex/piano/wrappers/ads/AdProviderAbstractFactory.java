package com.callavex.piano.wrappers.ads;

import com.callavex.piano.features.playForAds.providers.AdColonyRewardsWrapper;
import com.callavex.piano.features.playForAds.providers.AdMobRewardedWrapper;
import com.callavex.piano.features.playForAds.providers.ChartboostRewardsWrapper;
import com.callavex.piano.wrappers.ads.interstitials.AdVendor.AdType;

/**
 * Maps a vendor type to its undecorated provider. A type the vendor has no provider of that kind
 * for, or a null type (an unknown vendor name), gives null.
 */
public abstract class AdProviderAbstractFactory {

    /**
     * Pre-roll video providers; AdColony is the only vendor that serves them.
     */
    protected static AdProvider getConcreteOrNullAdProvider(AdType adType) {
        // Checked before the switch, because switching on a null enum throws NullPointerException.
        if (adType == null) return null;

        switch (adType) {
            case ADCOLONY:
                return AdColonyWrapper.getInstance();
            // Every other vendor has no pre-roll provider and gives null, even those that have a
            // rewarded one.
            default:
                return null;
        }
    }

    /**
     * Rewarded video providers, one per vendor that has one.
     */
    protected static AdProvider getConcreteOrNullRewardedAdProvider(AdType adType) {
        // Same null guard as above, for the same reason.
        if (adType == null) return null;

        switch (adType) {
            case ADMOB:
                return AdMobRewardedWrapper.INSTANCE;
            case CHARTBOOST:
                return ChartboostRewardsWrapper.getInstance();
            case ADCOLONY:
                return AdColonyRewardsWrapper.getInstance();
            case VUNGLE:
                return VungleWrapper.getInstance();
            // A vendor without a rewarded provider gives null.
            default:
                return null;
        }
    }
}
