/*
 * Reports post-play screen interactions as BI events built from the manager's shared context and
 * song, plus the reward for the displayed event. updateBiContext and updateReward write that
 * shared state, and the event methods only read it, so the writes must come before any event whose
 * payload should reflect them.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.queue
import com.callavex.piano.bi.events.BI

/**
 * Report user's actions in AftersongBaseFragmentHolder class.
 */
class AftersongBaseFragmentHolderReporter {

    fun updateBiContext(biContext: BI.ContextField): BI.ContextField {
        return GalmefenApplication.biManager().updateBiContext(biContext)
    }

    fun updateReward(rewardInt: Int) {
        GalmefenApplication.biManager().updateReward(rewardInt)
    }

    fun postPlayChallengeEmailClicked() {
        queue(BI.PostPlayChallengeEmailClickedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().song))
    }

    /**
     * This event and the coin collection event in the statistics reporter are the two that carry
     * the reward, so a value set through updateReward before this call is included.
     */
    fun postPlayDisplayed() {
        queue(BI.PostPlayDisplayedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().reward,
                GalmefenApplication.biManager().song))
    }

    fun postPlayLeadBoardClicked() {
        queue(BI.PostPlayLeadBoardClickedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().song))
    }

    fun postPlayLeadBoardFBShare() {
        queue(BI.PostPlayLeadBoardClickedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().song))
    }

    fun postPlayNewSongClicked() {
        queue(BI.PostPlayNewSongClickedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().song))
    }

    fun postPlayRestartClicked() {
        queue(BI.PostPlayRestartClickedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().song))
    }

    /**
     * The position is sent as text in the component label, so position 2 becomes "2". The
     * interaction type is fixed to "swipe" and the value field is left null.
     */
    fun postPlaySwipe(position: Int) {
        queue(BI.PostPlaySwipeEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().song,
                BI.UiComponentInteraction(
                        BI.UiComponentInteraction.ComponentLabelField(position.toString()),
                        BI.UiComponentInteraction.InteractionTypeField("swipe"),
                        BI.UiComponentInteraction.ValueField(null)
                )
        ))
    }
}
