/*
 * Reports song book preview playback events, each carrying the manager's current context, playlist
 * and song. playlist sets the manager's playlist from a PlaylistEntry and returns the result. This
 * class never sets the song, so events carry whatever song the manager last held.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.queue
import com.callavex.piano.bi.events.BI
import com.callavex.piano.wrappers.PlaylistEntry

/**
 * Report user's actions in ListFragment class.
 */
class ListFragmentReporter {

    fun playlist(playList: PlaylistEntry): BI.PlayList? {
        return GalmefenApplication.biManager().updatePlaylist(playList)
    }

    /**
     * Auto start is queued the same way as the user clicks, so only the event type distinguishes
     * automatic playback from manual playback.
     */
    fun songBookPreviewAutoStart() {
        queue(BI.SongBookPreviewAutoStartEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().playlist,
                GalmefenApplication.biManager().song
        ))
    }

    fun songBookPreviewPauseClicked() {
        queue(BI.SongBookPreviewPauseClickedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().playlist,
                GalmefenApplication.biManager().song
        ))
    }

    fun songBookPreviewPlayClicked() {
        queue(BI.SongBookPreviewPlayClickedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().playlist,
                GalmefenApplication.biManager().song
        ))
    }
}
