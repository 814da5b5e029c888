/*
 * Reports the VIP upgrade popup's display, continue and close actions. Each event pairs the
 * manager's current context with a popup type taken from the ENCOURAGEVIP entry.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.queue
import com.callavex.piano.bi.events.BI
import com.callavex.piano.features.popups.PopupType

/**
 * Report user's actions in EncourageSubscriptionFragment class.
 */
class EncourageSubscriptionFragmentReporter {

    /**
     * The popup type is the enum entry's ordinal, so reordering PopupType, or inserting entries
     * before ENCOURAGEVIP, changes the number sent by all three methods.
     */
    fun popupUpgradeVipCloseClicked() {
        queue(BI.PopupUpgradeVipCloseClickedEvent(
                GalmefenApplication.biManager().biContext,
                BI.PopupTypeField(PopupType.ENCOURAGEVIP.ordinal)
        ))
    }

    fun popupUpgradeVipContinueClicked() {
        queue(BI.PopupUpgradeVipContinueClickedEvent(
                GalmefenApplication.biManager().biContext,
                BI.PopupTypeField(PopupType.ENCOURAGEVIP.ordinal)
        ))
    }

    fun popupUpgradeVipDisplayed() {
        queue(BI.PopupUpgradeVipDisplayedEvent(
                GalmefenApplication.biManager().biContext,
                BI.PopupTypeField(PopupType.ENCOURAGEVIP.ordinal)
        ))
    }
}
