/*
 * Loads and shows a Google AdMob rewarded ad, then tells onAdCompletedListener whether the user
 * earned a reward. init starts a load when an Activity is given. loadAd keeps the loaded
 * RewardedAd in videoAd and clears it when a load fails. show attaches a full-screen callback,
 * shows the ad and stores any earned RewardItem in lastReward. When the ad is dismissed, the
 * callback preloads the next ad and passes the reward result to the listener. lastReward is
 * cleared at the start of show and after each dismissal, so a reward from one showing does not
 * reach the next.
 */
package com.callavex.piano.features.playForAds.providers

import android.app.Activity
import android.content.Context

import com.callavex.piano.utils.GalmefenLog
import com.callavex.piano.wrappers.ads.BaseAdProvider
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Rewarded ad provider backed by Google AdMob.
 */
object AdMobRewardedWrapper : BaseAdProvider() {

    /**
     * Log tag used by every debug message in this object.
     */
    val TAG = "AdMobRewardedWrapper"

    // Real Ad Unit
    private const val DEFAULT_GDPR_ID = "ca-app-pub-0000000000000000/0000000000"

    /**
     * Built once and reused for every load request.
     */
    private val adRequest = AdRequest.Builder().build()

    /**
     * Null until a load succeeds and again after a failed load; show returns false while it is
     * null.
     */
    private var videoAd : RewardedAd? = null
    /**
     * Written by the reward callback during a showing and read when the ad is dismissed.
     */
    private var lastReward: RewardItem? = null

    override fun getName(): String =
        "AdMob (Rewarded)"

    /**
     * settings is not used. With a null activity no ad is loaded, so show keeps returning false
     * until a load happens.
     */
    override fun init(activity: Activity?, settings: Map<String, Any?>?) {
        activity?.let {
            loadAd(it.baseContext)
        }
    }

    fun loadAd(context: Context){

        // The load is asynchronous; videoAd changes only when one of these callbacks runs, not
        // when loadAd returns.
        RewardedAd.load(context, DEFAULT_GDPR_ID, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                GalmefenLog.debug(TAG,adError.toString())
                videoAd = null
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                GalmefenLog.debug(TAG,"Ad was loaded.")
                videoAd = rewardedAd
            }
        })
    }

    override fun onDestroy(activity: Activity?) {
        super.onDestroy(activity)
    }

    override fun onPause(activity: Activity?) {
    }

    override fun onResume(activity: Activity?) {
    }

    override fun isAvailable(): Boolean = true

    /**
     * Returns false only when no ad has been loaded yet.
     */
    override fun show(activity: Activity?): Boolean {

        lastReward = null

        if(videoAd != null) {

            if(activity != null) {

                // The callback is attached before show so that the dismissal below is caught for
                // this showing.
                videoAd?.fullScreenContentCallback = object: FullScreenContentCallback() {

                    override fun onAdClicked() {
                        // Called when a click is recorded for an ad.
                        GalmefenLog.debug(TAG,"Ad was clicked.")
                    }

                    override fun onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed; preload the next one and report the reward.
                        GalmefenLog.debug(TAG,"Ad dismissed fullscreen content.")
                        // Starts loading the next ad as soon as this one closes, so a later show
                        // can find one ready.
                        loadAd(activity.baseContext)

                        // For example, a reward with amount 10 gives onAdCompleted(true, 10);
                        // closing the ad without earning a reward gives onAdCompleted(false, 0).
                        if(lastReward != null) {
                            GalmefenLog.debug(TAG, "Ad lastReward.")
                            onAdCompletedListener?.onAdCompleted(true,lastReward?.amount ?: 0)
                        } else {
                            GalmefenLog.debug(TAG, "Ad no lastReward.")
                            onAdCompletedListener?.onAdCompleted(false,0)
                        }
                        lastReward = null
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when ad fails to show.
                        GalmefenLog.debug(TAG,"Ad failed to show fullscreen content.")
                    }

                    override fun onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        GalmefenLog.debug(TAG,"Ad recorded an impression.")
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        GalmefenLog.debug(TAG,"Ad showed fullscreen content.")
                    }
                }

                // The SDK passes the earned RewardItem to this lambda; the local function only
                // stores it for the dismissal handler.
                videoAd?.show(activity) {
                    fun onUserEarnedReward(reward: RewardItem) {
                        GalmefenLog.debug(TAG,"Ad User earned the reward.")
                        lastReward = reward
                    }
                    onUserEarnedReward(it)
                }

            }

        } else {
            // Nothing starts a load here; a new ad is only requested by init or after a dismissal.
            GalmefenLog.debug(TAG,"The rewarded ad wasn't ready yet.")
            return false
        }

        return true
    }
}
