/*
 * Queues the two create-account why-connect events, the why-connect click and the got-it click,
 * each carrying only the context read from biManager() at call time.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.events.BI
import com.callavex.piano.bi.queue

class WhyShouldConnectActivityReporter {
    fun createAccountWhyConnectClicked() {
        queue(
            BI.CreateAccountWhyConnectClickedEvent(GalmefenApplication.biManager().biContext)
        )
    }

    fun createAccountWhyConnectGotItClicked() {
        queue(
            BI.CreateAccountWhyConnectGotItClickedEvent(GalmefenApplication.biManager().biContext)
        )
    }
}
