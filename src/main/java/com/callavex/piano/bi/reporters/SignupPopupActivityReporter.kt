/*
 * Queues the four email sign-up screen events. Each carries only the context read from biManager()
 * at call time and no form data.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.events.BI
import com.callavex.piano.bi.queue

class SignupPopupActivityReporter {
    fun emailSignUpBackClicked() {
        queue(
            BI.EmailSignUpBackClickedEvent(GalmefenApplication.biManager().biContext)
        )
    }

    fun emailSignUpDisplayed() {
        queue(
            BI.EmailSignUpDisplayedEvent(GalmefenApplication.biManager().biContext)
        )
    }

    /**
     * Records only the click, so the event does not say whether sign-up succeeded.
     */
    fun emailSignUpDoneClicked() {
        queue(
            BI.EmailSignUpDoneClickedEvent(GalmefenApplication.biManager().biContext)
        )
    }

    fun emailSignUpLoginClicked() {
        queue(
            BI.EmailSignUpLoginClickedEvent(GalmefenApplication.biManager().biContext)
        )
    }
}
