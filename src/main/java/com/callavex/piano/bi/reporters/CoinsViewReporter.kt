/*
 * Queues a coins-earned event that wraps its three arguments unchanged in a BI reward, alongside
 * the manager's current context. Unlike the post-play reporters, it takes the reward from its
 * arguments rather than from the manager.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.queue
import com.callavex.piano.bi.events.BI

/**
 * Report user's actions in CoinsView class.
 */
class CoinsViewReporter {
    fun coinsEarned(rewardIntValue: Int, rewardStringValue: String, rewardType: String) {
        queue(BI.CoinsEarnedEvent(
                GalmefenApplication.biManager().biContext,
                BI.Reward(
                        BI.Reward.RewardIntValueField(rewardIntValue),
                        BI.Reward.RewardStringValueField(rewardStringValue),
                        BI.Reward.RewardTypeField(rewardType))
        ))
    }
}
