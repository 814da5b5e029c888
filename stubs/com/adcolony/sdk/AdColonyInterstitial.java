// Stand-in for the AdColony SDK (not served by the registry): a filled interstitial, watched to the end when shown.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {

    private static final int REWARD_AMOUNT = 10;
    private static final String REWARD_NAME = "coins";

    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    /**
     * An ad is used once, so it counts as expired after it has been shown.
     */
    public boolean isExpired() {
        return shown;
    }

    /**
     * Plays the ad once: opened, reward, closed, reported later on the main thread. Returns false
     * for an ad already shown.
     */
    public boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onOpened(this);
            AdColonyRewardListener rewardListener = AdColony.getRewardListener();
            if (rewardListener != null) {
                rewardListener.onReward(new AdColonyReward(zoneId, true, REWARD_AMOUNT, REWARD_NAME));
            }
            listener.onClosed(this);
        });
        return true;
    }
}
