/*
 * Shows one of two dialogs about a subscription on hold, based on shared settings. The "in" dialog
 * can show while vipOnHoldIndicator is anything other than -1. The "out" dialog can show once the
 * indicator is -1 again. lastVipOnHoldDisplayTimeMillis ties the two together: the in dialog
 * stamps it with the current time, and the out dialog requires it not to be -1 and then resets it.
 * Both dialogs need a non-null activity, and the method returns true only when one was shown.
 */
package com.callavex.piano.features.popups

import android.app.Activity
import com.callavex.piano.R
import com.callavex.piano.GalmefenApplication
import com.callavex.piano.GalmefenSettings
import com.callavex.piano.ui.uiutils.DialogHelper
import com.callavex.piano.utils.GalmefenLog

private const val TAG = "VipOnHoldLogic"

class VipOnHoldPopupLogic(configDetails:PopupConfigDetails) : PopupLogic(configDetails) {

    override fun didCheckAndShowPopup(fromActivity: Activity?, context: Context?): Boolean {
        var showed = false

        val settings = GalmefenSettings.getInstance()
        val lastVipOnHoldDisplayTimeMillis = settings.lastVipOnHoldDisplayTimeMillis
        val vipOnHold = settings.vipOnHoldIndicator != -1L
        val hasSubscription = settings.hasSubscription()

        GalmefenLog.info(TAG, "Checking if need to show Vip On Hold dialog (in / out), lastVipOnHoldDisplayTimeMillis = " +
                "${lastVipOnHoldDisplayTimeMillis}, vipOnHold = ${vipOnHold}, activity = ${fromActivity != null}"
        )

        if (vipOnHold) {
            // This class only ever sets the displayed flag to true, so the in dialog appears at
            // most once while that flag stays set.
            if (!settings.wasVipOnHoldDialogDisplayed() && fromActivity != null) {
                DialogHelper.showNiceTwoButtonsDialog(
                    fromActivity,
                    R.string.vip_on_hold_in_dialog_title, R.string.vip_on_hold_in_dialog_text,
                    R.string.vip_on_hold_in_dialog_action_button,
                    R.string.vip_on_hold_in_dialog_dismiss_button,
                    VipOnHoldInDialogCallback(fromActivity)
                )
                settings.lastVipOnHoldDisplayTimeMillis = System.currentTimeMillis()
                settings.setVipOnHoldDialogDisplayed(true)
                showed = true
            }
        } else {
            // The dialog needs a recorded display time and a current subscription. Resetting the
            // time to -1 afterwards keeps this dialog from repeating on later checks.
            if (settings.lastVipOnHoldDisplayTimeMillis != -1L && hasSubscription && fromActivity != null) {
                DialogHelper.showNiceTwoButtonsDialog(
                    fromActivity,
                    R.string.vip_on_hold_out_dialog_title, R.string.vip_on_hold_out_dialog_text,
                    R.string.vip_on_hold_out_dialog_action_button,
                    -1,
                    null
                )

                settings.lastVipOnHoldDisplayTimeMillis = -1
                showed = true
            }
        }

        return showed
    }

    /**
     * Callback for the in dialog: confirming opens the store's subscription page for the activity,
     * and cancelling does nothing.
     */
    class VipOnHoldInDialogCallback(val activity: Activity ) : DialogHelper.ConfirmCallback {

        override fun confirm() {
            GalmefenApplication.openMarketSubscriptionsPage(activity)
        }

        override fun cancel() {}
    }
}
