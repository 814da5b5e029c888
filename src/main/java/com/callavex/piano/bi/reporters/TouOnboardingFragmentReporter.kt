/*
 * Records the terms-of-use onboarding steps as BI events through queue. The class keeps no state
 * and sends no consent value, so the events are told apart only by their type.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.events.BI
import com.callavex.piano.bi.queue

/**
 * Each method queues the legal consent event of its own name with the current context.
 */
class TouOnboardingFragmentReporter {
    /**
     * Only the click is recorded here. No consent choice is stored or passed along.
     */
    fun legalConsentAcceptedClicked() {
        queue(
            BI.LegalConsentAcceptedClickedEvent(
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

    /**
     * The privacy-policy and terms clicks carry no link or document details, only the context.
     */
    fun legalConsentPrivacyPolicyClicked() {
        queue(
            BI.LegalConsentPrivacyPolicyClickedEvent(
                GalmefenApplication.biManager().biContext
            )
        )
    }

    fun legalConsentTermsClicked() {
        queue(
            BI.LegalConsentTermsClickedEvent(
                GalmefenApplication.biManager().biContext
            )
        )
    }

}
