/*
 * Reports the first-time-user reward song popup. song and biContext update the manager's state and
 * return what it gives back. The two event methods then queue events built with the context read
 * at call time.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.events.BI
import com.callavex.piano.bi.queue
import com.callavex.piano.wrappers.CatalogSongEntry

class RewardSongPopupReporter {
    fun biContext(biContext: BI.ContextField): BI.ContextField  =
        GalmefenApplication.biManager().updateBiContext(biContext)

    /**
     * Passes null in the song slot, so this event carries no song even if one has been set.
     */
    fun firstTimeUserRewardSongDisplayed() {
        queue(
            BI.FirstTimeUserRewardSongDisplayedEvent(
                GalmefenApplication.biManager().biContext,
                null
            )
        )
    }

    /**
     * The song comes from biManager().song, so song must be called first for the event to report
     * the chosen entry.
     */
    fun firstTimeUserRewardSongSelected() {
        queue(
            BI.FirstTimeUserRewardSongSelectedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().song
            )
        )
    }

    fun song(catalogSongEntry: CatalogSongEntry): BI.Song? =
        GalmefenApplication.biManager().updateSong(catalogSongEntry)
}
