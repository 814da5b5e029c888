/*
 * Wraps a target object, an int and a payload into a Runnable whose run() picks one delivery by
 * kind. Each branch casts target and payload to the types it needs and passes arg along as an int.
 * The branches cover billing errors, activity result dispatch, profile-writer results, DRM and
 * listener-set events, auth tab navigation and three executor-bound callbacks. Those three compare
 * a stored executor against the payload by reference before calling out, so a delivery is dropped
 * when the target holds a different executor.
 */
package app.dispatch

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.browser.auth.AuthTabCallback
import androidx.core.location.d_2
import androidx.core.location.e_2
import androidx.profileinstaller.DeviceProfileWriter
import com.anjlab.android.iab.v3.BillingProcessor
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.util.ListenerSet
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import location.GnssMeasurementsDispatcher
import location.GnssMeasurementsHolder

/** Runs one of several deferred callbacks taking an int argument, selected by [kind]. */
class CallbackRunnable(
    val target: Any?,
    val arg: Int,
    val payload: Any?,
    val kind: Int
) : Runnable {
    /**
     * A kind that doesn't match the stored types throws ClassCastException; kinds below 0 or above
     * 8 take the else branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                (target as BillingProcessor).g.onBillingError(arg, payload as Throwable?)
            }

            1 -> {
                val registry = target as ActivityResultRegistry
                // Only the value inside the SynchronousResult is dispatched, under request code
                // arg.
                val value = (payload as ActivityResultContract.SynchronousResult<*>).value
                registry.dispatchResult(arg, value)
            }

            2 -> {
                val registry = target as ActivityResultRegistry
                val exception = payload as IntentSender.SendIntentException
                // The failure is reported as an Intent whose action and extra carry the
                // SendIntentException. It is dispatched with result code 0,
                // Activity.RESULT_CANCELED, so the receiver sees a cancelled result holding the
                // exception.
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
                registry.dispatchResult(arg, 0, intent)
            }

            3 -> {
                (target as DeviceProfileWriter).c.onResultReceived(arg, payload as Serializable?)
            }

            4 -> {
                DrmSessionEventListener.EventDispatcher.d(
                    target as DrmSessionEventListener.EventDispatcher,
                    payload as DrmSessionEventListener,
                    arg
                )
            }

            5 -> {
                // ListenerSet.a receives the raw CopyOnWriteArraySet, then arg, then the event, in
                // that order.
                ListenerSet.a(target as CopyOnWriteArraySet<*>, arg, payload as ListenerSet.Event<*>)
            }

            // The payload is a non-null Bundle cast, so a null payload fails before
            // onNavigationEvent.
            6 -> {
                (target as AuthTabCallback).onNavigationEvent(arg, payload as Bundle)
            }

            7 -> {
                // === compares references, so an equal but distinct executor does not match, and a
                // null payload matches only when holder.executor is also null.
                val holder = target as GnssMeasurementsHolder
                val executor = payload as Executor?
                // Only deliver if the callback is still bound to the same executor
                if (holder.executor === executor) {
                    GnssMeasurementsDispatcher.dispatch(holder.callback, arg)
                }
            }

            // Kind 8 and the else branch apply the same reference check, against transport.c here
            // and transport.b below, before calling onFirstFix with arg.
            8 -> {
                val transport = target as d_2
                val executor = payload as Executor?
                if (transport.c === executor) {
                    transport.b.onFirstFix(arg)
                }
            }

            else -> {
                val transport = target as e_2
                val executor = payload as Executor?
                if (transport.b === executor) {
                    transport.a.onFirstFix(arg)
                }
            }
        }
    }

    /**
     * Secondary constructor taking payload before arg; it forwards to the primary, so both
     * argument orders build the same instance.
     */
    constructor(target: Any?, payload: Any?, arg: Int, kind: Int) : this(target, arg, payload, kind)
}
