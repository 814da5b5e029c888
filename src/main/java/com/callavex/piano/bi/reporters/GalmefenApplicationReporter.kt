/*
 * Turns app launch, foreground and background changes, and onboarding interactions into BI events.
 * Each method reads the shared biContext from the application's biManager at the moment it is
 * called, adds any extra field, and passes the event to queue(). The class keeps no state of its
 * own, so its methods can be called in any order.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.queue
import com.callavex.piano.bi.events.BI

class GalmefenApplicationReporter {

    fun appLaunch() {
        BI.AppLaunchEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }

    fun appLifecycleBackground() {
        // The background event always sends LastActivePageField as null, so no page is recorded
        // with it.
        BI.AppLifecycleBackgroundEvent(
            GalmefenApplication.biManager().biContext,
            BI.LastActivePageField(null),
        ).queue()
    }

    fun appLifecycleForeground() {
        BI.AppLifecycleForegroundEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }

    fun onBoardingDisplayed() {
        BI.OnBoardingDisplayedEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }

    /**
     * The caller's index goes into ScreenIndexField unchanged and is not range-checked; the skip
     * and swipe events below use the same field the same way.
     */
    fun onBoardingProgressClicked(index: Int) {
        BI.OnBoardingProgressClickedEvent(
            GalmefenApplication.biManager().biContext,
            BI.ScreenIndexField(index),
        ).queue()
    }

    fun onBoardingSkipClicked(index: Int) {
        BI.OnBoardingSkipClickedEvent(
            GalmefenApplication.biManager().biContext,
            BI.ScreenIndexField(index),
        ).queue()
    }

    fun onBoardingSwipe(index: Int) {
        BI.OnBoardingSwipeEvent(
            GalmefenApplication.biManager().biContext,
            BI.ScreenIndexField(index),
        ).queue()
    }
}
