/*
 * Reports the song book screen. biContext and playlist update the manager's state and return what
 * it gives back. The displayed and playlist-selected events are then queued with the context and
 * playlist read at call time, so the updates must come first.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.events.BI
import com.callavex.piano.bi.queue
import com.callavex.piano.wrappers.PlaylistEntry

class SongbookFragmentReporter {
    fun biContext(biContext: BI.ContextField): BI.ContextField =
        GalmefenApplication.biManager().updateBiContext(biContext)

    /**
     * playList may be null and is handed to updatePlaylist unchanged. The result may also be null.
     */
    fun playlist(playList: PlaylistEntry?): BI.PlayList? =
        GalmefenApplication.biManager().updatePlaylist(playList)

    fun songBookDisplayed() {
        queue(
            BI.SongBookDisplayedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().playlist
            )
        )
    }

    fun songBookPlayListSelected() {
        queue(
            BI.SongBookPlayListSelectedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().playlist
            )
        )
    }
}
