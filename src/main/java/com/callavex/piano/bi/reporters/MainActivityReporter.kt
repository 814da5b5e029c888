/*
 * Reports main-screen actions as BI events. Account-back and navigation-drawer actions carry only
 * the current context, while song book actions also carry the current playlist from biManager().
 * Every event method reads the manager's state when called and passes the new event to queue.
 * biContext is the only method here that changes that state, so calling it first makes the events
 * that follow carry the new context.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.events.BI
import com.callavex.piano.bi.queue

class MainActivityReporter {
    /**
     * Returns the value that updateBiContext gives back instead of the argument itself. The event
     * methods below read the context again through biManager().biContext.
     */
    fun biContext(biContext: BI.ContextField): BI.ContextField =
        GalmefenApplication.biManager().updateBiContext(biContext)

    /**
     * Carries only the context, with no account details.
     */
    fun createAccountBackClicked() {
        queue(
            BI.CreateAccountBackClickedEvent(GalmefenApplication.biManager().biContext)
        )
    }

    fun navDrawerClosed() {
        queue(
            BI.NavDrawerClosedEvent(GalmefenApplication.biManager().biContext)
        )
    }

    /**
     * item may be null and is wrapped into NavDrawerItemField as given, with no check here.
     */
    fun navDrawerDisplayed(item: String?) {
        queue(
            BI.NavDrawerDisplayedEvent(GalmefenApplication.biManager().biContext, BI.NavDrawerItemField(item))
        )
    }

    /**
     * This method and the other drawer click methods below differ only in the event type. None of
     * them passes an item or any argument besides the context.
     */
    fun navDrawerHelpClicked() {
        queue(
            BI.NavDrawerHelpClickedEvent(GalmefenApplication.biManager().biContext)
        )
    }

    fun navDrawerInviteFriendsClicked() {
        queue(
            BI.NavDrawerInviteFriendsClickedEvent(GalmefenApplication.biManager().biContext)
        )
    }

    fun navDrawerMyProfileClicked() {
        queue(
            BI.NavDrawerMyProfileClickedEvent(GalmefenApplication.biManager().biContext)
        )
    }

    fun navDrawerMySongsClicked() {
        queue(
            BI.NavDrawerMySongsClickedEvent(GalmefenApplication.biManager().biContext)
        )
    }

    fun navDrawerSettingsClicked() {
        queue(
            BI.NavDrawerSettingsClickedEvent(GalmefenApplication.biManager().biContext)
        )
    }

    fun navDrawerSignInClicked() {
        queue(
            BI.NavDrawerSignInClickedEvent(GalmefenApplication.biManager().biContext)
        )
    }

    fun navDrawerSongBookClicked() {
        queue(
            BI.NavDrawerSongBookClickedEvent(GalmefenApplication.biManager().biContext)
        )
    }

    fun navDrawerUpgradeVipClicked() {
        queue(
            BI.NavDrawerUpgradeVipClickedEvent(GalmefenApplication.biManager().biContext)
        )
    }

    /**
     * This method and the other song book methods read the playlist at call time. It is whatever
     * playlist the manager holds then, for example one set through
     * SongbookFragmentReporter.playlist, so that update must happen first for the event to carry
     * it.
     */
    fun songBookBalanceClicked() {
        queue(
            BI.SongBookBalanceClickedEvent(
                GalmefenApplication.biManager().biContext, GalmefenApplication.biManager().playlist
            )
        )
    }

    fun songBookFreePlayClicked() {
        queue(
            BI.SongBookFreePlayClickedEvent(
                GalmefenApplication.biManager().biContext, GalmefenApplication.biManager().playlist
            )
        )
    }

    fun songBookNavDrawerClicked() {
        queue(
            BI.SongBookNavDrawerClickedEvent(
                GalmefenApplication.biManager().biContext, GalmefenApplication.biManager().playlist
            )
        )
    }

    fun songBookPrizeClicked() {
        queue(
            BI.SongBookPrizeClickedEvent(
                GalmefenApplication.biManager().biContext, GalmefenApplication.biManager().playlist
            )
        )
    }

    fun songBookSearchClicked() {
        queue(
            BI.SongBookSearchClickedEvent(
                GalmefenApplication.biManager().biContext, GalmefenApplication.biManager().playlist
            )
        )
    }

    /**
     * Like the other song book methods, it calls biManager() twice, once for the context and once
     * for the playlist.
     */
    fun songBookUpgradeClicked() {
        queue(
            BI.SongBookUpgradeClickedEvent(
                GalmefenApplication.biManager().biContext, GalmefenApplication.biManager().playlist
            )
        )
    }
}
