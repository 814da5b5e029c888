/*
 * Reports search screen activity as BI events queued with the context read at call time. The
 * term-based events wrap the given text in TextField, while the selected-song event reads whatever
 * song the manager currently holds.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.events.BI
import com.callavex.piano.bi.queue
import com.callavex.piano.wrappers.CatalogSongEntry

class SearchFragmentReporter {
    fun biContext(biContext: BI.ContextField): BI.ContextField =
        GalmefenApplication.biManager().updateBiContext(biContext)

    fun searchDisplayed() {
        queue(
            BI.SearchDisplayedEvent(GalmefenApplication.biManager().biContext)
        )
    }

    /**
     * searchTerm is sent exactly as given. The suggestion event below uses the same TextField
     * wrapper.
     */
    fun searchResultDisplayed(searchTerm: String) {
        queue(
            BI.SearchResultDisplayedEvent(GalmefenApplication.biManager().biContext, BI.TextField(searchTerm))
        )
    }

    /**
     * Takes no argument and sends no search term. The song is whichever one biManager() holds when
     * this runs, so song should be called first.
     */
    fun searchResultSongSelected() {
        queue(
            BI.SearchResultSongSelectedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().song
            )
        )
    }

    fun searchSuggestionSelected(searchTerm: String) {
        queue(
            BI.SearchSuggestionSelectedEvent(
                GalmefenApplication.biManager().biContext,
                BI.TextField(searchTerm)
            )
        )
    }

    fun song(catalogSongEntry: CatalogSongEntry): BI.Song? =
        GalmefenApplication.biManager().updateSong(catalogSongEntry)
}
