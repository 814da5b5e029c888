/*
 * Reports onboarding offer screen events with the manager's current context. biContext updates
 * that context through the manager and should precede the events meant to carry it.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.queue
import com.callavex.piano.bi.events.BI

/**
 * Report user's actions in InitSubscriptionOfferActivity class.
 */
class InitSubscriptionOfferReporter {

    fun biContext(biContext: BI.ContextField):BI.ContextField {
        return GalmefenApplication.biManager().updateBiContext(biContext)
    }

    fun onBoardingDisplayed() {
        queue(BI.OnBoardingDisplayedEvent(
                GalmefenApplication.biManager().biContext
        ))
    }

    /**
     * The progress, skip and swipe events pass the caller's page index unchanged as the screen
     * index field, so the caller's indexing decides whether it is zero- or one-based.
     */
    fun onBoardingProgressClicked(index: Int) {
        queue(BI.OnBoardingProgressClickedEvent(
                GalmefenApplication.biManager().biContext,
                BI.ScreenIndexField(index)
        ))
    }

    fun onBoardingSkipClicked(index: Int) {
        queue(BI.OnBoardingSkipClickedEvent(
                GalmefenApplication.biManager().biContext,
                BI.ScreenIndexField(index)
        ))
    }

    fun onBoardingSwipe(index: Int) {
        queue(BI.OnBoardingSwipeEvent(
                GalmefenApplication.biManager().biContext,
                BI.ScreenIndexField(index)
        ))
    }
}
