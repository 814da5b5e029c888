package com.callavex.piano.features.playForAds.providers;

import android.app.Activity;
import android.view.WindowManager;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.ads.BaseAdProvider;

import java.util.Map;

/**
 * Singleton AdColony rewarded provider. Unlike AdColonyWrapper, the reward reaches the completion
 * listener as soon as AdColony reports it.
 */
public class AdColonyRewardsWrapper extends BaseAdProvider {

    public static final String TAG = AdColonyRewardsWrapper.class.getSimpleName();

    /**
     * Created on the first getInstance call, and the same instance is returned after that.
     */
    private static AdColonyRewardsWrapper instance = null;
    private AdColonyInterstitial ad;
    private AdColonyRewardListener previousRewardListener;

    /**
     * The reward listener is global to AdColony. The one that was set before show, such as
     * AdColonyWrapper's, is set back first, so rewards of ads shown elsewhere do not reach this
     * wrapper's completion listener. A null or unsuccessful reward reports (false, 0).
     */
    private AdColonyRewardListener rewardListener = adColonyReward -> {
        AdColony.setRewardListener(previousRewardListener);
        checkEarnedCoins(adColonyReward);
    };

    /**
     * Kind 0 makes the handler fill and clear the ad of this wrapper.
     */
    private AdColonyInterstitialListener availabilityListener = new AdColonyInterstitialHandler(this, 0);

    public static AdColonyRewardsWrapper getInstance() {

        if (instance == null) {
            instance = new AdColonyRewardsWrapper();
        }

        return instance;
    }

    private AdColonyRewardsWrapper() {
    }

    public static void setAd(AdColonyRewardsWrapper wrapper, AdColonyInterstitial ad) {
        wrapper.ad = ad;
    }

    public static AdColonyInterstitialListener getAvailabilityListener(AdColonyRewardsWrapper wrapper) {
        return wrapper.availabilityListener;
    }

    @Override
    public String getName() {
        return "AdColony" + " (Rewards)";
    }

    @Override
    public void init(Activity activity, Map<String, Object> options) {
        // The SDK is configured before the first request for the zone.
        AdColony.configure(activity, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");

        // Ask for an ad
        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", availabilityListener, new AdColonyAdOptions());
    }

    /**
     * With no ad, or an expired one, it starts a new request and returns false.
     */
    @Override
    public boolean isAvailable() {

        if (ad == null || ad.isExpired()) {
            AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", availabilityListener, new AdColonyAdOptions());
            return false;
        }
        return true;
    }

    @Override
    public void onPause(Activity activity) {
        // Clears the keep-screen-on flag that show sets. A null activity is skipped.
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Starts loading early when there is no ad or it has expired, so one may be ready by the
        // next show. Unlike isAvailable, it reports nothing.
        if (ad == null || ad.isExpired()) {
            AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", availabilityListener, new AdColonyAdOptions());
        }
    }

    @Override
    public boolean show(Activity activity) {

        // Without a usable ad this returns before the screen flag or the reward listener is
        // touched.
        if (ad == null || ad.isExpired()) {
            return false;
        }

        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Swaps only when this wrapper's listener is not already set. Otherwise
        // previousRewardListener would become rewardListener itself, and the restore in
        // rewardListener would never bring back the earlier one.
        if (AdColony.getRewardListener() != rewardListener) {
            previousRewardListener = AdColony.getRewardListener();
            AdColony.setRewardListener(rewardListener);
        }
        ad.show();

        return true;
    }

    private void checkEarnedCoins(AdColonyReward reward) {

        GalmefenLog.debug(TAG, ">> checkEarnedCoins");

        // Without a completion listener the reward is only logged, and nobody is told about it.
        if (onAdCompletedListener != null) {
            if (reward != null && reward.success()) {
                GalmefenLog.debug(TAG, "rewarded successfully : " + reward.getRewardAmount());
                onAdCompletedListener.onAdCompleted(true, reward.getRewardAmount());
            } else {
                GalmefenLog.debug(TAG, "reward failed ");
                onAdCompletedListener.onAdCompleted(false, 0);
            }
        } else {
            GalmefenLog.error(TAG, "<> checkEarnedCoins - callback == NULL");
        }

        GalmefenLog.debug(TAG, "<< checkEarnedCoins");
    }
}
