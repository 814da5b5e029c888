/*
 * Records login and account-creation interactions as BI events. Each event method builds a typed
 * event around the BI manager's current context and passes it to queue. biContext replaces that
 * shared context through the manager and returns the manager's result, so it should be called
 * before the display or click methods whose events ought to carry the new context.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.queue
import com.callavex.piano.bi.events.BI

/**
 * Report user's actions in AccountLoginFragment class.
 */
class AccountLoginFragmentReporter {

    /**
     * Delegates to the manager and returns its result. The reporter keeps no state of its own, so
     * every later event here reads whatever context the manager holds at that moment.
     */
    fun biContext(biContext: BI.ContextField): BI.ContextField {
        return GalmefenApplication.biManager().updateBiContext(biContext)
    }

    fun createAccountDisplayed() {
        queue(BI.CreateAccountDisplayedEvent(
                GalmefenApplication.biManager().biContext
        ))
    }

    fun createAccountEmailConnectClicked() {
        queue(BI.CreateAccountEmailConnectClickedEvent(
                GalmefenApplication.biManager().biContext
        ))
    }

    fun createAccountFBConnectClicked() {
        queue(BI.CreateAccountFBConnectClickedEvent(
                GalmefenApplication.biManager().biContext
        ))
    }


    /**
     * Wraps the three arguments unchanged in their BI field types. A null errorCode or
     * errorMessage is passed on as null rather than being replaced with a default.
     */
    fun createAccountFBConnectResponse(errorCode: String?, errorMessage: String?, success: Boolean) {
        queue(BI.CreateAccountFBConnectResponseEvent(
                GalmefenApplication.biManager().biContext,
                BI.FbConnect(
                        BI.FbConnect.ResponseErrorCodeField(errorCode),
                        BI.FbConnect.ResponseErrorMessageField(errorMessage),
                        BI.FbConnect.ResponseSuccessField(success))
        ))
    }

    fun createAccountForgotPasswordClicked() {
        queue(BI.CreateAccountForgotPasswordClickedEvent(
                GalmefenApplication.biManager().biContext
        ))
    }

    fun createAccountLoginClicked() {
        queue(BI.CreateAccountLoginClickedEvent(
                GalmefenApplication.biManager().biContext
        ))
    }

    fun loginDisplayed() {
        queue(BI.LoginDisplayedEvent(
                GalmefenApplication.biManager().biContext
        ))
    }

    fun loginDoneClicked() {
        queue(BI.LoginDoneClickedEvent(
                GalmefenApplication.biManager().biContext
        ))
    }

    fun loginForgotPasswordClicked() {
        queue(BI.LoginForgotPasswordClickedEvent(
                GalmefenApplication.biManager().biContext
        ))
    }
}
