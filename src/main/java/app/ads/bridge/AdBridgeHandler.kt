/*
 * Implements a set of unrelated callback, adapter and cache interfaces in one class. The `kind`
 * value picks the branch in the methods that have variants, and most other members do nothing or
 * return fixed values. The companion object serves an ad bridge. `handleOpenUrlRequest` opens a
 * link, replies with a success flag, and then fans out to the left-application, clicked and
 * session-event helpers. Those helpers look up the ad session ID first in the interstitial map `c`
 * and then in the view map `g`, both read from `BridgeController.controller().k()`.
 */
package app.ads.bridge

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.util.SparseIntArray

import androidx.collection.SparseArrayCompat
import androidx.constraintlayout.solver.a_2
import androidx.core.text.PrecomputedTextCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.widget.FocusStrategy.BoundsAdapter
import androidx.customview.widget.FocusStrategy.CollectionAdapter

import aurelienribon.tweenengine.Pool.Callback
import aurelienribon.tweenengine.Timeline
import aurelienribon.tweenengine.Tween

import app.signature.BridgeCallback
import app.signature.PackageSignatureInfo
import app.util.BridgeController
import app.util.JsonHelper

import com.adcolony.sdk.AdColonyAdView
import com.adcolony.sdk.AdColonyAdViewListener
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.b2_2
import com.adcolony.sdk.b3_2
import com.adcolony.sdk.f3_2
import com.adcolony.sdk.i0_2
import com.adcolony.sdk.p0_2
import com.adcolony.sdk.t0_2
import com.adcolony.sdk.w1
import com.adcolony.sdk.x_2
import com.adcolony.sdk.y1_2
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.profiling.GLErrorListener
import com.badlogic.gdx.graphics.profiling.GLInterceptor
import com.badlogic.gdx.utils.GdxRuntimeException
import com.callavex.piano.utils.GameViewEventsInterface
import com.callavex.piano.utils.ResultCallback
import com.callavex.piano.utils.GalmefenLog
import com.ibm.icu.lang.UCharacter
import com.ibm.icu.text.Transform
import com.leff.midi.event.NoteOn
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnBackPressListener
import com.squareup.picasso.Cache

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.checker.TypeCheckingProcedureCallbacks

import okio.Path
import okio.internal.ResourceFileSystem

import org.apache.log4j.Logger
import org.apache.log4j.spi.LoggerFactory
import org.jacoco.core.internal.instr.IProbeArrayStrategy
import org.junit.runners.model.RunnerScheduler
import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.MethodVisitor

import rx.Notification
import rx.exceptions.OnErrorNotImplementedException
import rx.functions.Action1
import rx.functions.Func1

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Shared implementation of many small callbacks; [kind] selects the behaviour
 * of the callbacks that have more than one variant.
 */
class AdBridgeHandler(@JvmField val kind: Int) : IProbeArrayStrategy, BoundsAdapter<Any?>, CollectionAdapter<Any?, Any?>, Callback<Any?>, x_2, GLErrorListener, ResultCallback<Any?>, OnBackPressListener, Transform<Any?, Any?>, Cache, GameViewEventsInterface, BridgeCallback, TypeCheckingProcedureCallbacks, LoggerFactory, RunnerScheduler, Action1<Any?>, Func1<Any?, Any?> {

    /**
     * For kind 9 the incoming `w1` is stored in field `b` of the object returned by `b2_2.d()`.
     * Any other kind only casts the argument and stores nothing.
     */
    override fun a(o: Any?) {
        when (kind) {
            9 -> {
                val received = o as w1
                b2_2.d().b = received
            }
            else -> {
                o as y1_2
            }
        }
    }

    /**
     * Adds no members to the visited class, whatever the probe count.
     */
    override fun addMembers(visitor: ClassVisitor?, probeCount: Int) = Unit

    /**
     * A null argument never reaches the comparison. Null `first` raises the message built for code
     * 3, which names parameter 'a'. Null `second` raises the message for code 4, which names 'b'.
     * Otherwise the result is plain equality of the two constructors.
     */
    override fun assertEqualTypeConstructors(first: TypeConstructor?, second: TypeConstructor?): Boolean {
        if (first == null) {
            throwIllegalArgument(3)
        }
        if (second == null) {
            throwIllegalArgument(4)
        }
        return first == second
    }

    @Throws(PackageManager.NameNotFoundException::class, IOException::class)
    override fun packageMatches(str: String, packageManager: PackageManager, n: PackageSignatureInfo): Boolean {
        n.parse()
        val expected: String = n.packageName ?: throw IllegalStateException()
        if (str == expected) {
            val list = getFingerprints(packageManager, str)
            if (list != null) {
                return n == PackageSignatureInfo.create(str, list)
            }
        }
        return false
    }

    /**
     * Kind 27 maps a notification to its throwable. Kind 28 maps every input to null. All other
     * kinds return the input unchanged.
     */
    override fun call_2(t: Any?): Any? = when (kind) {
        27 -> (t as Notification<*>).throwable
        28 -> null
        else -> t
    }

    override fun clear() = Unit

    override fun clearKeyUri(keyPrefix: String?) = Unit

    /**
     * Registers fifteen `System.*` message names. Each one gets its own `b3_2` built from this
     * handler and a distinct number from 0 to 14. The numbers follow registration order only from
     * `open_store`, which gets 6, onward; `make_in_app_purchase` restarts at 0.
     */
    fun registerHandlers() {
        BridgeController.registerHandler("System.open_store", b3_2(this, 6))
        BridgeController.registerHandler("System.telephone", b3_2(this, 7))
        BridgeController.registerHandler("System.sms", b3_2(this, 8))
        BridgeController.registerHandler("System.vibrate", b3_2(this, 9))
        BridgeController.registerHandler("System.open_browser", b3_2(this, 10))
        BridgeController.registerHandler("System.mail", b3_2(this, 11))
        BridgeController.registerHandler("System.launch_app", b3_2(this, 12))
        BridgeController.registerHandler("System.create_calendar_event", b3_2(this, 13))
        BridgeController.registerHandler("System.social_post", b3_2(this, 14))
        BridgeController.registerHandler("System.make_in_app_purchase", b3_2(this, 0))
        BridgeController.registerHandler("System.close", b3_2(this, 1))
        BridgeController.registerHandler("System.expand", b3_2(this, 2))
        BridgeController.registerHandler("System.use_custom_close", b3_2(this, 3))
        BridgeController.registerHandler("System.set_orientation_properties", b3_2(this, 4))
        BridgeController.registerHandler("System.click_override", b3_2(this, 5))
    }

    /**
     * The cast means a non-Boolean, non-null `arg1` throws instead of being logged.
     */
    override fun done(arg1: Any?, arg2: Throwable?) {
        GalmefenLog.debug("MySongs", "res = " + (arg1 as Boolean?) + ", exc = " + arg2)
    }

    override fun finished() = Unit

    fun attachActivity(activity: Activity?) = Unit

    /**
     * Always a miss: `get` returns null, `set` stores nothing, and both `size` and `maxSize`
     * report 0.
     */
    override fun get(key: String?): Bitmap? { return null }

    /**
     * Like the other slot getters, this returns null rather than an empty array.
     */
    fun getPendingSlots(): Array<SparseIntArray>? = null

    fun isPrecomputedText(sequence: CharSequence?): Boolean { return sequence is PrecomputedTextCompat }

    /**
     * Each call builds a fresh `Logger`, so nothing is shared between calls with the same name.
     */
    override fun makeNewLoggerInstance(name: String?): Logger { return Logger(name) }

    override fun maxSize(): Int { return 0 }

    fun getActivitySlots(activity: Activity?): Array<SparseIntArray>? = null

    /**
     * Writes the node's bounds relative to its parent into `outBounds`. The node must be an
     * `AccessibilityNodeInfoCompat`.
     */
    override fun obtainBounds(node: Any?, outBounds: Rect?) {
        (node as AccessibilityNodeInfoCompat).getBoundsInParent(outBounds)
    }

    /**
     * Back always closes the dialog.
     */
    override fun onBackPressed(dialog: DialogPlus) { dialog.dismiss() }

    /**
     * Kind 12 logs the error and continues. Every other kind throws `GdxRuntimeException`, which
     * aborts the caller.
     */
    override fun onError(error: Int) {
        when (kind) {
            12 -> {
                var methodName: String? = null
                try {
                    // The GL call that failed is the frame right after the profiler's "check"
                    val stackTrace = Thread.currentThread().stackTrace
                    // Walks the stack from the top. With frames [`getStackTrace`, `onError`,
                    // `check`, `glDrawArrays`], the name becomes `glDrawArrays`. If `check` is the
                    // last frame or is absent, the name stays null.
                    var index = 0
                    while (index < stackTrace.size) {
                        if ("check" == stackTrace[index].methodName) {
                            index++
                            if (index < stackTrace.size) {
                                methodName = stackTrace[index].methodName
                            }
                            break
                        }
                        index++
                    }
                } catch (e: Exception) {
                    // Best effort only; fall back to logging with an exception below
                }
                // Without a name, the second branch passes a new `Exception` so that the log
                // carries the full stack trace instead.
                if (methodName != null) {
                    Gdx.app.error("GLProfiler", "Error " + GLInterceptor.resolveErrorNumber(error) + " from " + methodName)
                } else {
                    Gdx.app.error("GLProfiler", "Error " + GLInterceptor.resolveErrorNumber(error) + " at: ", Exception())
                }
            }
            else -> throw GdxRuntimeException("GLProfiler: Got GL error " + GLInterceptor.resolveErrorNumber(error))
        }
    }

    override fun onNoteClicked(rh: NoteOn?) = Unit

    override fun onPause() = Unit

    override fun onPlay() = Unit

    /**
     * Kind 5 treats pooled objects as `Timeline`, and all other kinds as `Tween`. The same reset
     * runs again on unpooling, so the object is reset whether it is being returned or handed out.
     */
    override fun onPool(t: Any?) {
        when (kind) {
            5 -> (t as Timeline).reset()
            else -> (t as Tween).reset()
        }
    }

    override fun onSongFinished() = Unit

    override fun onUnPool(t: Any?) {
        when (kind) {
            5 -> (t as Timeline).reset()
            else -> (t as Tween).reset()
        }
    }

    fun getFreeSlots(): Array<SparseIntArray>? = null

    fun getDefaultSlots(): Array<SparseIntArray>? = null

    /**
     * Runs the task at once on the calling thread and returns only after it finishes.
     */
    override fun schedule(runnable: Runnable) { runnable.run() }

    override fun set(key: String?, value: Bitmap?) = Unit

    override fun size(): Int { return 0 }

    /**
     * This strategy never stores a probe array instance. Every call throws.
     */
    override fun storeInstance(arg0: MethodVisitor?, arg1: Boolean, arg2: Int): Int {
        throw UnsupportedOperationException()
    }

    /**
     * Case-folds the input, which must be a `String`. The `true` flag selects default folding
     * rather than the Turkic dotted/dotless i handling.
     */
    override fun transform(source: Any?): Any? { return UCharacter.foldCase(source as String, true) }

    /**
     * `y` is a position from 0 to size−1 in the sparse array, not a key. The value there is cast
     * to `AccessibilityNodeInfoCompat`.
     */
    override fun get(x: Any?, y: Int): Any? { return (x as SparseArrayCompat<*>).valueAt(y) as AccessibilityNodeInfoCompat? }

    override fun size(x: Any?): Int { return (x as SparseArrayCompat<*>).size() }

    /**
     * Any error delivered here is rethrown wrapped. A non-`Throwable` argument fails the cast
     * first.
     */
    override fun call(m1: Any?) {
        val error = m1 as Throwable
        throw OnErrorNotImplementedException(error)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun getFingerprints(manager: PackageManager, packageName: String): ArrayList<ByteArray>? {
        // 64 is `PackageManager.GET_SIGNATURES`, the flag needed for `packageInfo.signatures` to
        // be filled in. An unknown package throws `NameNotFoundException`.
        val packageInfo: PackageInfo = manager.getPackageInfo(packageName, 64)
        val list = ArrayList<ByteArray>(packageInfo.signatures.size)
        val signatures: Array<Signature> = packageInfo.signatures
        for (signature in signatures) {
            // A single signature without a fingerprint makes the whole result null, so a partial
            // list is never returned. No signatures at all yields an empty list.
            val fingerprint = BridgeController.fingerprintOf(signature) ?: return null
            list.add(fingerprint)
        }
        return list
    }

    companion object {
        @JvmStatic
        fun throwIllegalArgument(n: Int): Nothing {
            val objArr = arrayOfNulls<Any>(3)
            when (n) {
                1, 4 -> objArr[0] = "b"
                2, 7 -> objArr[0] = "typeCheckingProcedure"
                5, 10 -> objArr[0] = "subtype"
                6, 11 -> objArr[0] = "supertype"
                8 -> objArr[0] = "type"
                9 -> objArr[0] = "typeProjection"
                else -> objArr[0] = "a"
            }
            objArr[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl"
            when (n) {
                3, 4 -> objArr[2] = "assertEqualTypeConstructors"
                5, 6, 7 -> objArr[2] = "assertSubtype"
                8, 9 -> objArr[2] = "capture"
                10, 11 -> objArr[2] = "noCorrespondingSupertype"
                else -> objArr[2] = "assertEqualTypes"
            }
            val format = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *objArr)
            throw IllegalArgumentException(format)
        }

        @JvmStatic
        fun notifyAdClicked(adSessionId: String?) {
            val adManager: i0_2 = BridgeController.controller().k()
            val interstitial = (adManager.c as ConcurrentHashMap<String?, *>)[adSessionId] as AdColonyInterstitial?
            if (interstitial != null && interstitial.listener != null && interstitial.m) {
                interstitial.listener.onClicked(interstitial)
                return
            }
            val view = (adManager.g as Map<String?, *>)[adSessionId] as AdColonyAdView?
            val listener: AdColonyAdViewListener? = view?.listener
            if (view != null && listener != null && view.n) {
                listener.onClicked(view)
            }
        }

        @JvmStatic
        fun isNotClassFile(path: Path): Boolean {
            return !path.name.endsWith(".class", true)
        }

        @JvmStatic
        fun sendAdSessionEvent(adSessionId: String?) {
            // The event is sent only for IDs present in the view map `g`. An ID known only as an
            // interstitial produces no event.
            val ad = (BridgeController.controller().k().g as Map<String?, *>)[adSessionId] as AdColonyAdView?
            if (ad == null) {
                return
            }
            // The payload carries just the session ID, sent through a `t0_2` built with 1 and
            // "MRAID.on_event" and then triggered by `b()`.
            val jsonObject = p0_2()
            JsonHelper.putString(jsonObject, "ad_session_id", adSessionId)
            t0_2(1, jsonObject, "MRAID.on_event").b()
        }

        @JvmStatic
        fun notifyAdLeftApplication(adSessionId: String?) {
            // Same lookup order as `notifyAdClicked`, but without the `m` and `n` flag checks.
            // Only the first match is notified.
            val adManager: i0_2 = BridgeController.controller().k()
            val interstitial = (adManager.c as ConcurrentHashMap<String?, *>)[adSessionId] as AdColonyInterstitial?
            if (interstitial != null && interstitial.listener != null) {
                interstitial.listener.onLeftApplication(interstitial)
                return
            }
            val view = (adManager.g as Map<String?, *>)[adSessionId] as AdColonyAdView?
            val listener: AdColonyAdViewListener? = view?.listener
            if (view != null && listener != null) {
                listener.onLeftApplication(view)
            }
        }

        @JvmStatic
        fun openCustomMessage(url: String?) {
            // Wraps the URL with code 12 and passes it to `f3_2.j` along with `f3_2.a_5`. A false
            // result only logs the failure message, and the caller is not told.
            val task = com.adcolony.sdk.f(url, 12)
            if (!f3_2.j(f3_2.a_5, task)) {
                a_2.x("Executing ADCSystem.sendOpenCustomMessage failed", 0, 0, true)
            }
        }

        @JvmStatic
        fun handleOpenUrlRequest(message: t0_2): Boolean {
            val jsonObject = p0_2()
            val data = message.b_3
            var url = data.x("product_id")
            val adSessionId = data.x("ad_session_id")
            // An empty `product_id` makes the request fall back to the `handle` field as the link.
            if (url == "") {
                url = data.x("handle")
            }
            val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
            // Runs before the open attempt, and runs whether or not the attempt succeeds.
            openCustomMessage(url)
            // On success the listeners are notified in a fixed order: left application, then
            // clicked, then the session event. A failed open triggers none of them.
            if (f3_2.i(intent, false)) {
                a_2.w(jsonObject, "success", true, message, jsonObject)
                notifyAdLeftApplication(adSessionId)
                notifyAdClicked(adSessionId)
                sendAdSessionEvent(adSessionId)
                return true
            }
            // The failure branch shows "Unable to open." and replies with success false.
            f3_2.h("Unable to open.")
            a_2.w(jsonObject, "success", false, message, jsonObject)
            return false
        }

        @JvmStatic
        fun Path.toResourcePath(base: Path): Path {
            // The base's text is removed only when this path starts with it; otherwise the whole
            // string is kept. Backslashes become forward slashes before the result is resolved
            // against `ResourceFileSystem.d`.
            val prefix = base.toString()
            return ResourceFileSystem.d.resolve(toString().removePrefix(prefix).replace('\\', '/'))
        }
    }
}
