/*
 * Packs a case number and two untyped arguments into a Runnable, so one class can stand in for
 * many different deferred calls: billing listener callbacks, event dispatches and static helpers
 * taking two arguments. The caller builds it with index, first and second, and whatever later
 * calls run() gets a branch chosen by index. That branch casts first and second to the types it
 * expects and makes a single call. Instances hold no shared state and each run repeats the same
 * call, so an instance can be run more than once.
 */
package app.dispatch

import android.app.job.JobParameters
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioTrack
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.app.q_2
import androidx.lifecycle.DispatchQueue
import com.anjlab.android.iab.v3.BillingProcessor
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.ProgressOutputStream
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.SessionEventsState
import com.facebook.appevents.codeless.CodelessLoggingEventListener
import com.facebook.appevents.codeless.ViewIndexer
import com.facebook.appevents.codeless.`ViewIndexer$schedule$indexingTask$1`
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.facebook.internal.FetchedAppSettings
import com.facebook.login.widget.LoginButton
import com.callavex.bi.BIController
import com.callavex.piano.user.BalanceTableWrapper
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.util.ConditionVariable
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.ScheduledFuture
import org.json.JSONArray

/** Runs one of several deferred two-argument actions, selected by [index]. */
class ActionRunnable(
    val index: Int,
    val first: Any?,
    val second: Any?
) : Runnable {
    /**
     * Casts are checked only at run time. If index and the argument types don't match, the branch
     * throws ClassCastException, and a null in a slot cast to a non-null type also fails. Slots
     * cast to a nullable type (ending in ?) let null through. Generic type arguments are erased,
     * so a cast such as List<Nothing>? or ArrayList<*> checks only the outer class.
     */
    override fun run() {
        // Indices 0 through 28 each have their own branch; any other value, negative or above 28,
        // falls to the else branch.
        when (index) {
            // Cases 0 and 1 expect the same listener in first; 0 forwards a nullable list to
            // onSkuDetailsResponse, and because of erasure the list's element type is never
            // checked here.
            0 -> {
                (first as BillingProcessor.ISkuDetailsResponseListener)
                    .onSkuDetailsResponse(second as List<Nothing>?)
            }

            // Here second is a nullable String handed to onSkuDetailsError, so a null message is
            // allowed.
            1 -> {
                (first as BillingProcessor.ISkuDetailsResponseListener)
                    .onSkuDetailsError(second as String?)
            }

            // Both the activity and the dispatcher are non-null casts, so a missing dispatcher
            // fails before the call is made.
            2 -> {
                ComponentActivity.`_access$addObserverForBackInvoker`(
                    first as ComponentActivity,
                    second as OnBackPressedDispatcher
                )
            }

            3 -> {
                // The Runnable in second is cast before the object in first, so if both slots hold
                // the wrong types, the error comes from the Runnable cast.
                val runnable = second as Runnable
                val executor = first as q_2
                // The try/finally makes executor.a() run after the runnable even when run()
                // throws; the exception still propagates once a() returns.
                try {
                    runnable.run()
                } finally {
                    executor.a()
                }
            }

            4 -> {
                val queue = first as DispatchQueue
                val runnable = second as Runnable
                // offer reports false instead of throwing when the element can't be added; that
                // result is turned into an IllegalStateException, so drainQueue is only reached
                // once the runnable has been accepted by queue.d.
                if (!queue.d.offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                queue.drainQueue()
            }

            5 -> {
                // The callback slot is nullable, so a run without a refresh callback passes the
                // cast.
                AccessTokenManager.c(
                    first as AccessTokenManager,
                    second as AccessToken.AccessTokenRefreshCallback?
                )
            }

            6 -> {
                // Both the Context and the String must be non-null here.
                FacebookSdk.d(
                    first as Context,
                    second as String
                )
            }

            7 -> {
                // ArrayList<*> is matched as an ArrayList only; its element types are not verified
                // at the cast.
                GraphRequest.Companion.a(
                    first as ArrayList<*>,
                    second as GraphRequestBatch
                )
            }

            8 -> {
                // As in case 3, second is cast before first, so a wrong stream type is reported
                // first.
                val stream = second as ProgressOutputStream
                ProgressOutputStream.a(
                    first as GraphRequestBatch.OnProgressCallback,
                    stream
                )
            }

            9 -> {
                AppEventQueue.d(
                    first as AccessTokenAppIdPair,
                    second as AppEvent
                )
            }

            10 -> {
                val state = second as SessionEventsState
                AppEventQueue.a(
                    first as AccessTokenAppIdPair,
                    state
                )
            }

            11 -> {
                val logger = second as AppEventsLoggerImpl
                AppEventsLoggerImpl.Companion.b(
                    first as Context,
                    logger
                )
            }

            12 -> {
                // Slot order and call order differ here: first holds the event name String but is
                // passed as the second argument, after the Bundle taken from second.
                val eventName = first as String
                CodelessLoggingEventListener.a(
                    second as Bundle,
                    eventName
                )
            }

            13 -> {
                ViewIndexer.b(
                    first as ViewIndexer,
                    second as `ViewIndexer$schedule$indexingTask$1`
                )
            }

            14 -> {
                // Unlike case 13, the ViewIndexer sits in second and a String in first.
                val indexer = second as ViewIndexer
                ViewIndexer.a(
                    first as String,
                    indexer
                )
            }

            15 -> {
                // ScheduledFuture<*> and TaskCompletionSource<*> are matched by class only; their
                // type arguments are erased.
                val source = second as TaskCompletionSource<*>
                Task.Companion.b(
                    first as ScheduledFuture<*>,
                    source
                )
            }

            16 -> {
                // FetchedAppSettings may be null; only the LoginButton slot must be present.
                LoginButton.b(
                    first as LoginButton,
                    second as FetchedAppSettings?
                )
            }

            17 -> {
                // Same layout as case 14: String in first and the button in second, the reverse of
                // case 16.
                val button = second as LoginButton
                LoginButton.c(
                    first as String,
                    button
                )
            }

            18 -> {
                // The JSONArray slot is nullable, so null passes through to retryFlushInternal
                // unchanged.
                BIController.retryFlushInternal(
                    first as BIController,
                    second as JSONArray?
                )
            }

            19 -> {
                // A null callback is accepted by the cast and handed to runFetchData as is.
                BalanceTableWrapper.runFetchData(
                    first as BalanceTableWrapper,
                    second as BalanceTableWrapper.Callback?
                )
            }

            20 -> {
                JobInfoSchedulerService.a(
                    first as JobInfoSchedulerService,
                    second as JobParameters
                )
            }

            21 -> {
                AudioRendererEventListener.EventDispatcher.c(
                    first as AudioRendererEventListener.EventDispatcher,
                    second as String
                )
            }

            22 -> {
                // AudioTrack comes from first and the ConditionVariable from second; both must be
                // non-null.
                val variable = second as ConditionVariable
                DefaultAudioSink.a(
                    first as AudioTrack,
                    variable
                )
            }

            23 -> {
                NetworkTypeObserver.a(
                    first as NetworkTypeObserver,
                    second as NetworkTypeObserver.Listener
                )
            }

            24 -> {
                // Both futures are matched by raw class only, so a value-type mismatch between
                // them is not caught here.
                Util.a(
                    first as SettableFuture<*>,
                    second as ListenableFuture<*>
                )
            }

            25 -> {
                // Cases 25 to 27 all take the same dispatcher in first and differ in what second
                // holds: a VideoSize, a String or an Exception, each routed to a different method.
                VideoRendererEventListener.EventDispatcher.f(
                    first as VideoRendererEventListener.EventDispatcher,
                    second as VideoSize
                )
            }

            26 -> {
                VideoRendererEventListener.EventDispatcher.j(
                    first as VideoRendererEventListener.EventDispatcher,
                    second as String
                )
            }

            27 -> {
                VideoRendererEventListener.EventDispatcher.b(
                    first as VideoRendererEventListener.EventDispatcher,
                    second as Exception
                )
            }

            28 -> {
                SphericalGLSurfaceView.b(
                    first as SphericalGLSurfaceView,
                    second as SurfaceTexture
                )
            }

            else -> {
                // This fallback also catches out-of-range indices, so a wrong index shows up as a
                // ClassCastException here rather than as a missing-branch error.
                RemovalListeners.b(
                    first as RemovalListener<*, *>,
                    second as RemovalNotification<*, *>
                )
            }
        }
    }
}
