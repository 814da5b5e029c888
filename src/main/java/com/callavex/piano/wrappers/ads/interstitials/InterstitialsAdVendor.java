/*
 * Pairs a vendor's type and show quota with its interstitial provider.
 */
package com.callavex.piano.wrappers.ads.interstitials;

public class InterstitialsAdVendor extends AdVendor {
    public InterstitialAdProvider adProvider;

    public InterstitialsAdVendor() {
        super();
    }
}
