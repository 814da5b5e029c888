/*
 * Turns lucky-play screen actions into BI events and hands each one to queue, stamped with the
 * context that GalmefenApplication.biManager() holds at the moment of the call. The class keeps no
 * state of its own, so the context must be changed through the manager before a call if the event
 * is to carry a new one.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.events.BI
import com.callavex.piano.bi.queue

class LuckyPlayScreenReporter {
    /**
     * prizeType and prizeValue go unchanged into a BI.Prize. The collect, play and won methods
     * build the same pair and differ only in the event type.
     */
    fun prizeCollectClicked(prizeType: String, prizeValue: String) {
        queue(
            BI.PrizeCollectClickedEvent(
                GalmefenApplication.biManager().biContext,
                BI.Prize(BI.Prize.PrizeTypeField(prizeType), BI.Prize.PrizeValueField(prizeValue))
            )
        )
    }

    /**
     * active fills the prize-available field and videoAdOffered the video-ad-offered field. No
     * prize type or value is sent with this event.
     */
    fun prizeDisplayed(active: Boolean, videoAdOffered: Boolean) {
        queue(
            BI.PrizeDisplayedEvent(
                GalmefenApplication.biManager().biContext,
                BI.PrizeAvailableField(active),
                BI.VideoAdDisplayOfferedField(videoAdOffered)
            )
        )
    }

    fun prizeLeverPulled() {
        queue(
            BI.PrizeLeverPulledEvent(GalmefenApplication.biManager().biContext)
        )
    }

    fun prizePlayClicked(prizeType: String, prizeValue: String) {
        queue(
            BI.PrizePlayClickedEvent(
                GalmefenApplication.biManager().biContext,
                BI.Prize(BI.Prize.PrizeTypeField(prizeType), BI.Prize.PrizeValueField(prizeValue))
            )
        )
    }

    fun prizeWon(prizeType: String, prizeValue: String) {
        queue(
            BI.PrizeWonEvent(
                GalmefenApplication.biManager().biContext,
                BI.Prize(BI.Prize.PrizeTypeField(prizeType), BI.Prize.PrizeValueField(prizeValue))
            )
        )
    }
}
