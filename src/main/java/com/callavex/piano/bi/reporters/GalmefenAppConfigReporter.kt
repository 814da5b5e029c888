/*
 * Reports the remote configuration load as BI events: a start, an end, or a failure carrying the
 * error text, each built from the application's current BI context and passed to queue().
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.queue
import com.callavex.piano.bi.events.BI

class GalmefenAppConfigReporter {

    fun remoteConfigEnd() {
        BI.RemoteConfigEndEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }

    fun remoteConfigLoadFailed(
        error: String,
    ) {
        // The failure is marked as a non-system error with the caller's text as its message and no
        // numeric code.
        BI.RemoteConfigLoadFailedEvent(
            GalmefenApplication.biManager().biContext,
            BI.Error(
                BI.Error.IsSystemErrorField(false),
                BI.Error.MessageField(error),
                BI.Error.NumField(null),
            ),
        ).queue()
    }

    fun remoteConfigStart() {
        BI.RemoteConfigStartEvent(
            GalmefenApplication.biManager().biContext,
        ).queue()
    }
}
