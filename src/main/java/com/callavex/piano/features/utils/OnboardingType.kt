/*
 * Lists the two onboarding flows: subscription and one-time payment.
 */
package com.callavex.piano.features.utils

enum class OnboardingType {

  subscription,
  oneTimePayment

}
