/*
 * Popup identifiers that PopupLogic matches against the uppercased popup name from the
 * configuration.
 */
package com.callavex.piano.features.popups;

public enum PopupType {
    VIP_ON_HOLD,
    TOU_ON_BOARDING,
    RATEUS,
    ENCOURAGEVIP,
    LUCKYPIANOOVERLAY,
    ONBOARDINGOFFERPOPUP,
    ONE_TIME_PAYMENT_OFFER
}
