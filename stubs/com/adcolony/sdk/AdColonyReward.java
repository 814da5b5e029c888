// Stand-in for the AdColony SDK (not served by the registry): the reward a watched ad grants.
package com.adcolony.sdk;

public class AdColonyReward {

    private final String zoneId;
    private final boolean success;
    private final int rewardAmount;
    private final String rewardName;

    AdColonyReward(String zoneId, boolean success, int rewardAmount, String rewardName) {
        this.zoneId = zoneId;
        this.success = success;
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean success() {
        return success;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }
}
