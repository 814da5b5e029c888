/*
 * Reports the forgot-password screen's display, back and restore actions. Each event carries only
 * the manager's current context, which this class never changes, so the events reflect whatever
 * context another caller last set.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.queue
import com.callavex.piano.bi.events.BI

/**
 * Report user's actions in ForgotPasswordPopupActivity class.
 */
class ForgotPasswordPopupActivityReporter {

    fun forgotPasswordBackClicked() {
        queue(BI.ForgotPasswordBackClickedEvent(
                GalmefenApplication.biManager().biContext
        ))
    }

    fun forgotPasswordDisplayed() {
        queue(BI.ForgotPasswordDisplayedEvent(
                GalmefenApplication.biManager().biContext
        ))
    }

    fun forgotPasswordRestoreClicked() {
        queue(BI.ForgotPasswordRestoreClickedEvent(
                GalmefenApplication.biManager().biContext
        ))
    }
}
