/*
 * Reports the coin exchange popup's display, close and exchange actions with the manager's current
 * context and song, and a popup type value fixed at 1. biContext and song write that shared state
 * through the manager, so the song for the entry being exchanged should be set before these events
 * are queued.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.queue
import com.callavex.piano.bi.events.BI
import com.callavex.piano.wrappers.CatalogSongEntry

/**
 * Report user's actions in ExchangePopup class.
 */
class ExchangePopupReporter {

    fun biContext(biContext: BI.ContextField): BI.ContextField {
        return GalmefenApplication.biManager().updateBiContext(biContext)
    }

    /**
     * Returns the manager's result, which may be null. The event methods read the manager's song,
     * not this return value.
     */
    fun song(catalogSongEntry: CatalogSongEntry): BI.Song? {
        return GalmefenApplication.biManager().updateSong(catalogSongEntry)
    }

    fun popupCoinsPurchaseCloseClicked() {
        queue(BI.PopupCoinsPurchaseCloseClickedEvent(
                GalmefenApplication.biManager().biContext,
                BI.PopupTypeField(1),
                GalmefenApplication.biManager().song
        ))
    }

    fun popupCoinsPurchaseDisplayed() {
        queue(BI.PopupCoinsPurchaseDisplayedEvent(
                GalmefenApplication.biManager().biContext,
                BI.PopupTypeField(1),
                GalmefenApplication.biManager().song
        ))
    }

    fun popupCoinsPurchaseExchangeClicked() {
        queue(BI.PopupCoinsPurchaseExchangeClickedEvent(
                GalmefenApplication.biManager().biContext,
                BI.PopupTypeField(1),
                GalmefenApplication.biManager().song
        ))
    }
}
