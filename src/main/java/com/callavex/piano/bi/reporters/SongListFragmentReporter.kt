/*
 * Queues one song book selection event carrying the context, playlist and song read from
 * biManager() at call time. It therefore reports whichever song the manager holds at that moment.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.events.BI
import com.callavex.piano.bi.queue

class SongListFragmentReporter {
    fun songBookSongSelected() {
        queue(
            BI.SongBookSongSelectedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().playlist,
                GalmefenApplication.biManager().song
            )
        )
    }
}
