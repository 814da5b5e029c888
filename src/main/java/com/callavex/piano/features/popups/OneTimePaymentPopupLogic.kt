/*
 * Decides whether to ask for the one-time-payment popup by reading the onboarding, tutorial,
 * first-popup, payment-mode, subscriber and run-count state from the shared settings. It shows no
 * dialog itself: when every condition holds, it posts a OneTimePaymentEvent on the default
 * EventBus and calls settings.updateOneTimePaymentRunCount(). It returns true only in that case.
 */
package com.callavex.piano.features.popups

import android.app.Activity
import com.callavex.piano.GalmefenApplication
import com.callavex.piano.GalmefenSettings
import com.callavex.piano.ui.activities.MainActivity
import org.greenrobot.eventbus.EventBus

private const val TAG = "OneTimePaymentPopupLogic"

class OneTimePaymentPopupLogic(configDetails:PopupConfigDetails) : PopupLogic(configDetails) {

    override fun didCheckAndShowPopup(fromActivity: Activity?, context: Context?): Boolean {
        var didShow:Boolean = false

        val settings = GalmefenSettings.getInstance()
        val otpMode = settings.isOneTimePaymentMode
        val runCount = settings.applicationRunCount
        val lastOtpRunCount = settings.getOneTimePaymentLastRunCount()
        val isSubscriber = GalmefenApplication.getInstance().featuresController.subscriptionPurchaseController.isVip
        val onboardingSubscriptionState = settings.isInitWithSubscriptionOfferShown
        val hasTutorialBeenShown = settings.wasTutorialShown()
        val hasOtpFirstPopupBeenShown = settings.wasOneTimePaymentFirstTimePopupShown()

        // Every condition must hold. The onboarding flag is compared with == true, so it passes
        // only when it is exactly true. The run count must also exceed the stored count, so 5 > 4
        // passes and 5 > 5 does not.
        if( onboardingSubscriptionState == true && hasOtpFirstPopupBeenShown && hasTutorialBeenShown && otpMode && !isSubscriber && runCount > lastOtpRunCount) {
            EventBus.getDefault().post(MainActivity.OneTimePaymentEvent(true))

            settings.updateOneTimePaymentRunCount()
            didShow = true
        }

        return didShow
    }
}
