/*
 * Reports pre-play screen events, each carrying the manager's current context, pre-player settings
 * and song. The overloaded prePlayerSettings either reads the stored settings when called without
 * arguments, or rebuilds them from the two mode-availability flags. The event methods use the
 * reading form, so the updating form must be called first for events to reflect the current modes.
 * biContext and setHeadphonesConnected likewise write shared manager state that later events read.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.queue
import com.callavex.piano.bi.events.BI

/**
 * Report user's actions in BeforeSongFragment class.
 */
class BeforeSongFragmentReporter {

    fun song(): BI.Song? {
        return GalmefenApplication.biManager().song
    }

    /**
     * The reading overload returns whatever the manager holds, which may be null, and this is the
     * value the event methods pass on.
     */
    fun prePlayerSettings(): BI.PrePlayerSettings? {
        return GalmefenApplication.biManager().prePlayerSettings
    }

    fun setHeadphonesConnected(isConnected: Boolean) {
        // Writes the device attribute inside the manager's common event attributes instead of
        // building an event.
        GalmefenApplication.biManager().biCommonEventAttributes().device.headphonesConnected = isConnected
    }

    fun biContext(biContext: BI.ContextField): BI.ContextField {
        return GalmefenApplication.biManager().updateBiContext(biContext)
    }

    fun prePlayerSettings(advancedModeAvailable: Boolean, intermediateModeAvailable: Boolean): BI.PrePlayerSettings? {
        return GalmefenApplication.biManager().updatePrePlayerSettings(advancedModeAvailable, intermediateModeAvailable)
    }

    fun advancedClicked() {
        queue(BI.AdvancedClickedEvent(
                GalmefenApplication.biManager().biContext,
                prePlayerSettings(),
                song()
        ))
    }

    fun beginnerClicked() {
        queue(BI.BeginnerClickedEvent(
                GalmefenApplication.biManager().biContext,
                prePlayerSettings(),
                song()
        ))
    }

    fun intermediateClicked() {
        queue(BI.IntermediateClickedEvent(
                GalmefenApplication.biManager().biContext,
                prePlayerSettings(),
                song()
        ))
    }

    fun keyboardClicked() {
        queue(BI.KeyboardClickedEvent(
                GalmefenApplication.biManager().biContext,
                prePlayerSettings(),
                song()
        ))
    }

    fun prePlayerDisplayed() {
        queue(BI.PrePlayerDisplayedEvent(
                GalmefenApplication.biManager().biContext,
                prePlayerSettings(),
                song()
        ))
    }
}
