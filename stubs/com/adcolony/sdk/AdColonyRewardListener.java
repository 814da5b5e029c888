// Stand-in for the AdColony SDK (not served by the registry): told when a watched ad grants its reward.
package com.adcolony.sdk;

public interface AdColonyRewardListener {

    void onReward(AdColonyReward reward);
}
