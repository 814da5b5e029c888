package com.callavex.piano.ui.iap;

import com.callavex.piano.utils.DataUtils;

/**
 * One app-install offer from iapConfig.json, holding the coin reward and the target package.
 */
public class InstallIOfferItem {
    private int coins;
    private String packageName;
    private String rewardMessage;
    private IapOfferItem iapOfferItem;

    /**
     * @param iapOfferItem  iap offer item
     * @param coins         coins count to reward with
     * @param packageName   play store package name
     * @param rewardMessage message to display when convert coins
     */
    public InstallIOfferItem(IapOfferItem iapOfferItem, int coins, String packageName, String rewardMessage) {
        this.iapOfferItem = iapOfferItem;
        this.coins = coins;
        this.packageName = packageName;
        this.rewardMessage = rewardMessage;
    }

    public int getCoins() {
        return coins;
    }

    public IapOfferItem getIapOfferItem() {
        return iapOfferItem;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRewardMessage() {
        return rewardMessage;
    }

    /**
     * @return true if the app was already installed.
     */
    public boolean isCompleted() {
        return DataUtils.isPackageInstalled(packageName);
    }
}
