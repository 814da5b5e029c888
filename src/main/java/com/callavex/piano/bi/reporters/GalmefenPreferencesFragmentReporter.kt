/*
 * Reports settings screen and support page interactions as BI events. Every event method builds
 * its event from biManager().biContext, read again at each call rather than cached, and passes it
 * to queue(). biContext(...) is the only method that hands data back to the manager. Events queued
 * after it therefore carry whatever context the manager then holds.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.queue
import com.callavex.piano.bi.events.BI

class GalmefenPreferencesFragmentReporter {

    /**
     * Passes the given context to updateBiContext and returns that call's result unchanged; this
     * method does not queue an event.
     */
    fun biContext(biContext: BI.ContextField): BI.ContextField {
        return GalmefenApplication.biManager().updateBiContext(biContext)
    }

    /**
     * Each step of the delete-account flow has its own event: the button click, the alert shown,
     * and then cancel or delete. The queued sequence therefore follows the user's taps.
     */
    fun settingsDeleteAccountClicked() {
        BI.SettingsDeleteAccountClickedEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }

    fun settingsDeleteAlertCancelClicked() {
        BI.SettingsDeleteAlertCancelClickedEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }

    fun settingsDeleteAlertDeleteClicked() {
        BI.SettingsDeleteAlertDeleteClickedEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }

    fun settingsDeleteAlertDisplayed() {
        BI.SettingsDeleteAlertDisplayedEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }

    fun settingsDisplayed() {
        BI.SettingsDisplayedEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }

    /**
     * Turning new-song notifications off and on are two separate events rather than one event with
     * a flag.
     */
    fun settingsNotificationsNewSongDisabled() {
        BI.SettingsNotificationsNewSongDisabledEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }

    fun settingsNotificationsNewSongEnabled() {
        BI.SettingsNotificationsNewSongEnabledEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }

    fun settingsPrivacyClicked() {
        BI.SettingsPrivacyClickedEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }

    fun settingsTermsClicked() {
        BI.SettingsTermsClickedEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }

    fun settingsGalmefenKaraokeURLClicked() {
        BI.SettingsGalmefenKaraokeURLClickedEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }

    fun supportDisplayed() {
        BI.SupportDisplayedEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }

    fun supportEmailUsClicked() {
        BI.SupportEmailUsClickedEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }

    /**
     * The support item title is sent exactly as the caller passes it in SupportItemTitleField.
     */
    fun supportItemClicked(title: String) {
        BI.SupportItemClickedEvent(
            GalmefenApplication.biManager().biContext,
            BI.SupportItemTitleField(title),
        ).queue()
    }
}
