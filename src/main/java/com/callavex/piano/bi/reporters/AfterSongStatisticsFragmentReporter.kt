/*
 * Reports the post-play coin collection click with the manager's current context, reward and song.
 * updateReward writes that shared reward, so it must run before the click is reported for the
 * event to carry the new value.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.queue
import com.callavex.piano.bi.events.BI

/**
 * Report user's actions in AftersongFragment class.
 */
class AfterSongStatisticsFragmentReporter {

    fun postPlayCollectCoinsClicked() {
        queue(BI.PostPlayCollectCoinsClickedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().reward,
                GalmefenApplication.biManager().song
        ))
    }

    fun updateReward(rewardInt: Int) {
        GalmefenApplication.biManager().updateReward(rewardInt)
    }
}
