/*
 * Reports share-screen events for one share flow. Every event carries the manager's current
 * context and the same fixed share type label, so the four methods differ only in the event class
 * they queue.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.queue
import com.callavex.piano.bi.events.BI

class AftersongChallengeFriendFragmentReporter {

    /**
     * Kept in one field so that all four events report the identical label; changing it changes
     * the share type of every event here.
     */
    private val shareType = "Aftersong Challenge Friend"

    fun shareDisplayed() {
        queue(BI.ShareDisplayedEvent(
                GalmefenApplication.biManager().biContext,
                BI.ShareTypeField(shareType)
        ))
    }

    fun shareEmailClicked() {
        queue(BI.ShareEmailClickedEvent(
                GalmefenApplication.biManager().biContext,
                BI.ShareTypeField(shareType)
        ))
    }

    fun shareLinkClicked() {
        queue(BI.ShareLinkClickedEvent(
                GalmefenApplication.biManager().biContext,
                BI.ShareTypeField(shareType)
        ))
    }

    fun shareMessageClicked() {
        queue(BI.ShareMessageClickedEvent(
                GalmefenApplication.biManager().biContext,
                BI.ShareTypeField(shareType)
        ))
    }
}
