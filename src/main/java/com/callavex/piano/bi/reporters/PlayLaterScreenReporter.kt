/*
 * Queues the same PrizeDisplayedEvent as LuckyPlayScreenReporter.prizeDisplayed, with the current
 * context and the two flags passed in unchanged.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.events.BI
import com.callavex.piano.bi.queue

class PlayLaterScreenReporter {
    fun prizeDisplayed(active: Boolean, videoAdOffered: Boolean) {
        queue(
            BI.PrizeDisplayedEvent(
                GalmefenApplication.biManager().biContext,
                BI.PrizeAvailableField(active),
                BI.VideoAdDisplayOfferedField(videoAdOffered)
            )
        )
    }
}
