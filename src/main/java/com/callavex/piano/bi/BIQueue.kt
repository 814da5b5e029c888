@file:JvmName("BIQueue")

package com.callavex.piano.bi

import com.callavex.piano.bi.events.BI

/**
 * Function form of BI.Event.queue() for reporters that pass the event as an argument.
 */
fun queue(event: BI.Event) {
  // Delegates to the member, so both forms queue the event the same way.
  event.queue()
}
