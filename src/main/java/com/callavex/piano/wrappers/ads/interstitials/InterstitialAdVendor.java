/*
 * Contract for an interstitial ad provider: cache and show an ad, react to the back button, and
 * follow the host activity's lifecycle.
 */
package com.callavex.piano.wrappers.ads.interstitials;

import android.app.Activity;

public interface InterstitialAdVendor {
	
	public void cacheInterstitial();
	
	public void showInterstitial();
	
	public boolean onBackPressed();
	
	public void onCreate(Activity activity);
	
	public void onStart(Activity activity);
	
	public void onStop(Activity activity);		
	
	public void onDestroy(Activity activity);

}
