package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.events.BI
import com.callavex.piano.bi.queue

/**
 * Every method in this class queues LegalConsentDisplayedEvent with the current context. Only the
 * method that was called separates them.
 */
class TouOnboardingFragmentReporter {
    fun legalConsentAcceptedClicked() {
        queue(
            BI.LegalConsentDisplayedEvent(
                GalmefenApplication.biManager().biContext
            )
        )
    }

    fun legalConsentDisplayed() {
        queue(
            BI.LegalConsentDisplayedEvent(
                GalmefenApplication.biManager().biContext
            )
        )
    }

    fun legalConsentPrivacyPolicyClicked() {
        queue(
            BI.LegalConsentDisplayedEvent(
                GalmefenApplication.biManager().biContext
            )
        )
    }

    fun legalConsentTermsClicked() {
        queue(
            BI.LegalConsentDisplayedEvent(
                GalmefenApplication.biManager().biContext
            )
        )
    }

}
