/*
 * Loads and shows AdMob interstitial ads behind the InterstitialAdProvider interface. onCreate
 * stores the activity's base context and starts the first load. loadAd needs that context and does
 * nothing before it is set. A loaded ad is held in videoAd, which adReady reports on. videoAd is
 * cleared after a failed load, or after a shown ad is dismissed, and that dismissal starts the
 * next load. showInterstitial shows an ad only after enough application runs and a minimum gap
 * since the last interstitial time kept in the shared settings.
 */
package com.callavex.piano.wrappers.ads.interstitials

import android.app.Activity
import android.content.Context
import com.callavex.piano.GalmefenSettings
import com.callavex.piano.features.playForAds.providers.AdMobRewardedWrapper
import com.callavex.piano.utils.DateUtils
import com.callavex.piano.utils.GalmefenLog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

private const val TAG = "AdMobInterstitialProvider"

class AdMobInterstitialProvider : AdListener(), InterstitialAdProvider {
    private var context: Context? = null

    /**
     * One request object is built once and reused for every load.
     */
    private val adRequest = AdRequest.Builder().build()
    /**
     * Non-null only between a successful load and the failure or dismissal that clears it.
     */
    private var videoAd: InterstitialAd? = null

    override fun adReady(): Boolean {
        return videoAd != null
    }

    fun loadAd() {
        context?.also { context ->
            InterstitialAd.load(
                context,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest,
                object : InterstitialAdLoadCallback() {
                    // A failed load leaves videoAd null, so adReady returns false; no retry is
                    // made here.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        GalmefenLog.debug(AdMobRewardedWrapper.TAG, adError.toString())
                        videoAd = null
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        GalmefenLog.debug(AdMobRewardedWrapper.TAG, "Ad was loaded.")
                        videoAd = interstitialAd
                    }
                }
            )
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()

        loadAd()
    }

    override fun cacheInterstitial() {
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * The activity's base context is the one kept for loading, and it is set only here.
     */
    override fun onCreate(activity: Activity?) {
        activity?.let {
            it.baseContext?.let {
                context = it
                loadAd()
            }
        }

    }

    override fun onDestroy(activity: Activity?) {
    }

    override fun onStart(activity: Activity?) {
    }

    override fun onStop(activity: Activity?) {
    }

    override fun showInterstitial(activity: Activity?) {
        activity?.let {

            // Ads stay off for early runs: with a threshold of 3, run 3 returns here and run 4
            // goes on.
            if (GalmefenSettings.getInstance().applicationRunCount <= GalmefenSettings.getInstance().showAdsSessionThreshold) {
                return
            }

            GalmefenLog.debug(TAG, ">> showInterstitial")
            val lastInterstitialShow = GalmefenSettings.getInstance().lastInterstitialTime
            // The elapsed milliseconds are divided down to whole seconds and must exceed the
            // interval. With an interval of 90, a gap of 95000 ms gives 95 and passes, while 90000
            // ms gives 90 and does not.
            if ((((System.currentTimeMillis() - lastInterstitialShow) / 1000) > GalmefenSettings.getInstance().interstitialsInterval)) {
                videoAd?.let { ad ->
                    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            videoAd = null
                            loadAd()
                        }
                    }
                    ad.show(activity)
                }
                // Writes lastPreRollTimeInSeconds and lastInterstitialTime, which the gap check
                // above reads.
                GalmefenSettings.getInstance().lastPreRollTimeInSeconds = DateUtils.getCurrentTimeInSeconds()
                GalmefenSettings.getInstance().lastInterstitialTime = System.currentTimeMillis()

                GalmefenLog.debug(TAG, "<> showInterstitial SHOW")
            } else {
                GalmefenLog.debug(TAG, "<> showInterstitial CACHE")
            }
            GalmefenLog.debug(TAG, ">> showInterstitial")
        }
    }
}
