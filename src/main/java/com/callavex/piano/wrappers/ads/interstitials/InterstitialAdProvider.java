/*
 * Contract each ad-network adapter implements, so the manager can forward lifecycle events, check
 * readiness, show an ad and start loading the next one.
 */
package com.callavex.piano.wrappers.ads.interstitials;

import android.app.Activity;

public interface InterstitialAdProvider {
    public void cacheInterstitial();

    public void onCreate(Activity activity);
    public void onStart(Activity activity);
    public void onStop(Activity activity);
    public void onDestroy(Activity activity);
    public boolean onBackPressed();
    public boolean adReady();
    public void showInterstitial(Activity activity);
}
