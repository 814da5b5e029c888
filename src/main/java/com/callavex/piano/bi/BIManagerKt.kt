/*
 * Adds a queue() extension that logs an event's name and then hands the event to the BIController
 * singleton.
 */
@file:JvmName("BIManagerKt")

package com.callavex.piano.bi

import com.callavex.bi.BIController
import com.callavex.piano.bi.events.BI
import com.callavex.piano.utils.GalmefenLog

private const val TAG = "BIManager"

fun BI.Event.queue() {
  GalmefenLog.debug(TAG, eventName)
  BIController.instance().queueEvent(this)
}
