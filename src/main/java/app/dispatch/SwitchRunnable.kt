/*
 * Wraps one deferred library call in a Runnable: the primary constructor stores a receiver, an
 * integer selector and two untyped arguments, and run() later picks a branch by selector, casts
 * the stored values to the types that branch needs, and forwards them to a single static helper or
 * callback. The branches share nothing but these four fields, which never change after
 * construction. A wrong selector or argument type is not caught when the object is built; it fails
 * only inside run(), on whatever thread executes it. Selectors 0 to 24 have their own branches,
 * and every other value, including negatives, falls into the final native GNSS status branch.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.location.GnssMeasurementsEvent
import android.location.GnssStatus
import android.os.Bundle

import androidx.core.location.GnssStatusCompat
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat

import com.appsflyer.internal.AFa1uSDK
import com.appsflyer.internal.AFd1ySDK
import com.appsflyer.internal.AFi1bSDK
import com.appsflyer.internal.AFj1rSDK
import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.bolts.CancellationToken
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.callavex.bi.BIController
import com.callavex.bi.BIEvent
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.parse.facebook.ParseFacebookUtils
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.core.properties.SdkProperties
import com.unity3d.services.core.webview.WebView

import gnss.GnssMeasurementsDispatcher
import gnss.GnssMeasurementsHolder

import java.io.Serializable
import java.util.concurrent.Callable
import java.util.concurrent.Executor

import kotlin.jvm.internal.Ref

/**
 * Runs one deferred call, chosen by [selector], with the stored receiver and two arguments.
 */
class SwitchRunnable(val receiver: Any?, val selector: Int, val firstArg: Any?, val secondArg: Any?) : Runnable {

    /**
     * Takes the arguments in the order receiver, second, first, selector and reorders them for the
     * primary constructor, so callers using this form must pass the second argument before the
     * first.
     */
    constructor(receiver: Any?, secondArg: Serializable?, firstArg: String?, selector: Int) :
            this(receiver, selector, firstArg, secondArg)

    /**
     * Every cast happens here rather than at construction. A mismatched type fails with a cast
     * exception, and a null cast to a non-null type also fails, when the runnable is executed.
     */
    override fun run() {
        when (selector) {
            // The first argument is cast to a nullable String and may be null, but the second must
            // be a non-null purchase record.
            0 -> (receiver as com.anjlab.android.iab.v3.BillingProcessor).g.onProductPurchased(
                firstArg as String?,
                secondArg as com.anjlab.android.iab.v3.PurchaseInfo
            )

            1 -> {
                val cb = firstArg as EmojiCompat.MetadataRepoLoaderCallback
                val executor = secondArg as java.util.concurrent.ThreadPoolExecutor
                val loaderImpl = receiver as androidx.emoji2.text.i
                // Anything thrown while creating the config, setting the executor or starting the
                // load is caught below and reported to the callback, not propagated out of run().
                try {
                    var config = DefaultEmojiCompatConfig.create(loaderImpl.a)
                    // A null config is turned into an exception so it takes the same failure path
                    // as a thrown error.
                    if (config != null) {
                        config.setLoadingExecutor(executor)
                        // The loader gets a wrapper built from both the callback and the executor,
                        // and the executor stays running after a successful start.
                        config.metadataRepoLoader.load(androidx.emoji2.text.h_2(cb, executor))
                    } else {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                } catch (t: Throwable) {
                    cb.onFailed(t)
                    // The executor is shut down only on failure, so it accepts no further work
                    // once loading has been reported as failed.
                    executor.shutdown()
                }
            }

            2 -> AFa1uSDK.b(receiver as AFa1uSDK, firstArg as Context, secondArg as Intent)
            // The stored arguments are passed in swapped order, second before first.
            3 -> AFd1ySDK.a(receiver as AFd1ySDK, secondArg as Throwable, firstArg as String)
            4 -> AFj1rSDK.e(
                receiver as AFj1rSDK,
                firstArg as AFi1bSDK,
                secondArg as Runnable
            )

            5 -> InAppPurchaseAutoLogger.a(
                receiver as Ref.ObjectRef<*>,
                firstArg as InAppPurchaseUtils.BillingClientVersion,
                secondArg as Context
            )

            // Selector 6 and selector 17 have the same shape: a cancellation token, a completion
            // source and a callable, taken from two separate task libraries.
            6 -> Task.a(
                receiver as CancellationToken,
                firstArg as TaskCompletionSource<*>,
                secondArg as Callable<*>
            )

            7 -> CustomTabLoginMethodHandler.a(
                receiver as CustomTabLoginMethodHandler,
                firstArg as LoginClient.Request,
                secondArg as Bundle?
            )

            8 -> NativeAppLoginMethodHandler.a(
                receiver as NativeAppLoginMethodHandler,
                firstArg as LoginClient.Request,
                secondArg as Bundle?
            )

            9 -> BIController.queueEventInternal(receiver as BIController,firstArg as BIEvent,secondArg as BIController.BIControllerDataSource)
            10 -> AudioRendererEventListener.EventDispatcher.d(receiver as AudioRendererEventListener.EventDispatcher,firstArg as com.google.android.exoplayer2.Format,secondArg as DecoderReuseEvaluation)
            11 -> DrmSessionEventListener.EventDispatcher.e(receiver as DrmSessionEventListener.EventDispatcher,firstArg as DrmSessionEventListener,secondArg as Exception)
            12 -> MediaSourceEventListener.EventDispatcher.e(receiver as MediaSourceEventListener.EventDispatcher,firstArg as MediaSourceEventListener,secondArg as MediaLoadData)
            13 -> Util.e(receiver as ListenableFuture<*>,firstArg as SettableFuture<*>,secondArg as AsyncFunction<*,*>)
            // The second argument is forwarded uncast, so any value, including null, reaches the
            // helper.
            14 -> Util.c(receiver as SettableFuture<*>,firstArg as Runnable,secondArg)
            15 -> VideoRendererEventListener.EventDispatcher.i(receiver as VideoRendererEventListener.EventDispatcher,firstArg as com.google.android.exoplayer2.Format,secondArg as DecoderReuseEvaluation,)
            16 -> CrashlyticsCore.i(receiver as CrashlyticsCore,firstArg as Throwable,secondArg as Map<*,*>)
            17 -> com.parse.boltsinternal.Task.n(receiver as com.parse.boltsinternal.CancellationToken,firstArg as com.parse.boltsinternal.TaskCompletionSource<*>,secondArg as Callable<*>)
            // The first argument is forwarded uncast here.
            18 -> ParseFacebookUtils.a(
                receiver as com.parse.boltsinternal.Task<*>,
                firstArg,
                secondArg as com.parse.boltsinternal.Task.TaskCompletionSource)
            // The arguments are swapped again. For example, SwitchRunnable(state, 19, "id", error)
            // ends up calling LoadOperationState.b(state, error, "id").
            19 -> LoadOperationState.b(receiver as LoadOperationState,secondArg as UnityAds.UnityAdsLoadError,firstArg as String)
            // The receiver here is the initialization listener itself, and the error comes before
            // the message string.
            20 -> SdkProperties.a(
                receiver as IUnityAdsInitializationListener,
                secondArg as UnityAds.UnityAdsInitializationError,
                firstArg as String
            )
            21 -> WebView.b(receiver as WebView,firstArg as String,secondArg as android.webkit.ValueCallback<*>)
            22 -> {
                val consumer = receiver as androidx.browser.auth.AuthTabCallback
                // Both arguments are cast to non-null types, so a null extra name or bundle fails
                // before the callback runs.
                consumer.onExtraCallback(firstArg as String, secondArg as Bundle)
            }
            23 -> {
                val holder = receiver as GnssMeasurementsHolder // Cast as Holder
                val holderExecutor = firstArg as Executor
                val event = secondArg as GnssMeasurementsEvent
                // Only deliver if the holder is still bound to this executor
                if (holder.executor == holderExecutor) {
                    GnssMeasurementsDispatcher.deliverMeasurements(holder.listener, event)
                }
            }
            24 -> {
                val compatCallback = receiver as androidx.core.location.d_2 // Cast as Compat Callback
                val holderExecutor = firstArg as Executor
                val compatStatus = secondArg as GnssStatusCompat
                // The same executor check as in the branch above applies to the compatibility
                // callback, which receives the already-wrapped status unchanged.
                if (compatCallback.c == holderExecutor) {
                    compatCallback.b.onSatelliteStatusChanged(compatStatus)
                }
            }
            else -> {
                // Reached for any selector not listed above. This branch takes a platform
                // GnssStatus rather than the compatibility type.
                val holder = receiver as androidx.core.location.e_2
                val holderExecutor = firstArg as Executor
                val nativeStatus = secondArg as GnssStatus
                if (holder.b == holderExecutor) {
                    // Wrapping happens only after the executor check passes, so dropped events are
                    // never converted, and the listener receives the compatibility type here just
                    // as it does for selector 24.
                    val compatStatus = GnssStatusCompat.wrap(nativeStatus)
                    holder.a.onSatelliteStatusChanged(compatStatus) // Call Listener directly
                }

            }
        }

    }

}
