package app.dispatch

import android.content.ContentValues
import android.database.Cursor
import android.graphics.Rect
import android.os.Binder
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.collection.LongSparseArray
import androidx.constraintlayout.solver.a_2
import androidx.core.app.BundleCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.StableIdStorage.IsolatedStableIdStorage
import androidx.recyclerview.widget.StableIdStorage.StableIdLookup
import androidx.recyclerview.widget.ViewTypeStorage.SharedIdRangeViewTypeStorage
import androidx.recyclerview.widget.ViewTypeStorage.ViewTypeLookup
import androidx.recyclerview.widget.x0_2
import androidx.recyclerview.widget.z0_2
import androidx.room.RoomDatabase
import androidx.viewpager.widget.ViewPager

import com.adcolony.sdk.p0_2
import com.adcolony.sdk.t0_2
import com.adcolony.sdk.x_2
import com.adcolony.sdk.y0_2
import com.adcolony.sdk.y1_2
import com.adcolony.sdk.y_2
import com.adcolony.sdk.z1_2
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.anjlab.android.iab.v3.BillingProcessor
import com.callavex.piano.ui.activities.popups.SignupPopupActivity
import com.callavex.piano.ui.fragments.AccountLoginFragment
import com.callavex.piano.ui.fragments.TaskRunnable
import com.callavex.piano.utils.ResultCallback
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.ibm.icu.impl.Norm2AllModes
import com.ibm.icu.impl.Normalizer2Impl
import com.moat.analytics.mobile.cha.z_2
import com.parse.ParseException

import app.popup.callbacks.SignupCallback
import edittext.EditTextWatcher
import edittext.EditableFactory
import params.ParamUtil
import serializers.ClassValueCache
import serializers.MutableReference
import serializers.ParametrizedEntry
import serializers.SerializerEntry
import serializers.TypeKey

import junit.extensions.TestSetup
import junit.framework.Protectable
import junit.framework.TestResult

import kotlin.reflect.KClass
import kotlin.reflect.KType

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ParametrizedSerializerCache
import kotlinx.serialization.internal.SerializerCache

import org.greenrobot.eventbus.d_2

import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

/** Shared holder; what [primary] and [secondary] hold depends on [kind]. */
@Suppress("UNCHECKED_CAST")
class SharedHolder(val kind: Int, var primary: Any?, var secondary: Any?) : AcknowledgePurchaseResponseListener, StableIdLookup,
        ViewTypeLookup, OnApplyWindowInsetsListener, y_2<Any?>, x_2, Continuation<Any?, Any?>,
        ParametrizedSerializerCache, SerializerCache, ResultCallback<Any?>, Protectable {

    constructor(kind: Int, flag: Boolean) : this (kind, null, null)

    constructor(secondary: Any?, kind: Int, primary: Any?, flag: Boolean) : this(kind, primary, secondary)

    /**
     * Kind 8 starts with an empty column list and an empty row list, which readRow and toString
     * fill and read. Any other kind gets a plain object in primary, usable as a lock.
     */
    constructor(kind: Int) : this (kind, null, null) {
        when (kind) {
            8 -> {
                secondary = ArrayList<z1_2>()
                primary = ArrayList<ContentValues>()
            }
            else -> {
                primary = Any()
            }
        }
    }

    /**
     * Kind 25 records the thread that created it alongside the value.
     */
    constructor(value: Any?) : this(25, Thread.currentThread(), value)

    /**
     * The set compares by identity, not equals, so distinct but equal objects are all kept.
     */
    constructor(primary: RoomDatabase?) : this(5, primary, Collections.newSetFromMap(IdentityHashMap<Any, Boolean>()))

    /**
     * With a parent holder, this rect is the view's bounds offset by the parent's rect. Example:
     * parent left 10 and view left 5 with width 20 gives left 15 and right 35.
     */
    constructor(fragment: View, secondary: SharedHolder?) : this(22, null, fragment) {
        if (secondary != null) {
            val parentRect = secondary.primary as Rect
            this.primary = Rect(parentRect.left + fragment.left, parentRect.top + fragment.top,
                    parentRect.left + fragment.left + fragment.width,
                    parentRect.top + fragment.top + fragment.height)
        } else {
            this.primary = z_2.f(fragment)
        }
    }

    constructor(primary: IsolatedStableIdStorage?) : this(3, primary, LongSparseArray<Long>())

    constructor(compute: (KClass<*>, List<KType>) -> KSerializer<*>?, kind: Int) : this(kind, null, compute) {
        this.primary = when (kind) {
            20  -> ConcurrentHashMap<Any, Any>()
            else -> ClassValueCache()
        }
    }

    constructor(compute: (KClass<*>) -> KSerializer<*>?) : this(19, ConcurrentHashMap<Any, Any>(), compute)

    /**
     * Double-checked locking, so the factory is created at most once even when several fields are
     * set up at the same time. The instance is published after the class lookup, so any thread
     * that sees it also sees watcherClass.
     */
    constructor(editText: EditText, flag: Boolean) : this(26, null, editText) {
        val watcher = EditTextWatcher(editText, flag)
        primary = watcher
        editText.addTextChangedListener(watcher)
        if (EditableFactory.instance == null) {
            synchronized(EditableFactory.instanceLock) {
                if (EditableFactory.instance == null) {
                    val factory = EditableFactory()
                    try {
                        EditableFactory.watcherClass =
                            Class.forName(
                                "android.text.DynamicLayout\$ChangeWatcher",
                                false,
                                EditableFactory::class.java.classLoader
                            )
                    } catch (t: Throwable) {
                        // the watcher class stays unset when it cannot be loaded
                    }
                    EditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(EditableFactory.instance)
    }

    constructor(type: Class<*>?, parameters: ArrayList<*>) : this(29, type, parameters)

    /**
     * Kind 17 only keeps the name. Otherwise the ".nrm" data is loaded, and a RuntimeException is
     * kept in primary instead of being thrown, leaving secondary null.
     */
    constructor(name: String?, kind: Int): this(kind, null, null) {
        if (kind == 17) {
            this.secondary = name
            return
        }
        try {
            // name must be non-null for kinds other than 17.
            val impl = Normalizer2Impl().load(name!! + ".nrm")
            this.secondary = Norm2AllModes(impl)
        } catch (e: RuntimeException) {
            this.primary = e
        }
    }

    constructor(primary: ViewPager?) : this(6, primary, Rect())

    /**
     * Kind 15 stores the two short arrays as primary and the two byte-array arrays as secondary,
     * each as a pair.
     */
    constructor(primary: Array<ByteArray>?, secondary: Array<ByteArray>?, tertiary: ShortArray?, quaternary: ShortArray?) : this(15, arrayOf(tertiary, quaternary), arrayOf(primary, secondary)) {
    }

    override fun a(result: Any?) {
        when (kind) {
            7 -> {
                val promotionalTracking = p0_2()
                val appInfo = (primary as y0_2).b_3
                ParamUtil.putString(promotionalTracking, "advertiser_id", appInfo.l().d as String)
                ParamUtil.putBoolean(promotionalTracking, "limit_ad_tracking", appInfo.l().a_5)
                (secondary as t0_2).a(promotionalTracking).b()
            }
            else -> {
                (secondary as Array<y1_2?>)[0] = result as y1_2
                (primary as CountDownLatch).countDown()
            }
        }
    }

    override fun a(e: Throwable?) {
        a_2.x("Device.query_advertiser_info failed with error: ".plus(Log.getStackTraceString(e)), 0, 1, true)
    }

    /**
     * Appends at the tail; when there is no tail the queue must also have no head, so both are set
     * to the new node. The notifyAll wakes any thread blocked in take.
     */
    @Synchronized
    fun push(primary: d_2?) {
        val tail = this.primary as d_2?
        tail?.let {
            it.c = primary
            this.primary = primary
        }
        ?: run {
            check(secondary == null) { "Head present, but no tail" }
            this.primary = primary
            secondary = primary
        }
        (this as java.lang.Object).notifyAll()
    }

    /**
     * Locks on primary, the same object append2 and removeById lock on, so this needs primary to
     * be non-null.
     */
    fun poll(): x0_2? {
        synchronized(primary!!) {
            (secondary as x0_2?)?.let {
                this.secondary = it.a
                return it
            }
            return null
        }
    }

    /**
     * Walks backwards so removeAt does not shift the slots still to be visited. An id is dropped
     * only when this holder's entry was in it and the list is now empty.
     */
    override fun dispose() {
        val stableIds = (primary as SharedIdRangeViewTypeStorage).a_5 as SparseArray<MutableList<z0_2>>
        var i = stableIds.size() - 1
        while (i >= 0) {
            val observers = stableIds.valueAt(i)
            val removed = observers.remove(secondary as z0_2)
            if (removed && observers.isEmpty()) {
                stableIds.removeAt(i)
            }
            i--
        }
    }

    /**
     * Both steps always run in this order, and the error code is read from secondary, not from e.
     */
    override fun done(user: Any?, e: Throwable?) {
        val activity = (primary as SignupCallback).activity
        SignupPopupActivity.onSignupDone(activity)
        SignupPopupActivity.onSignupError(activity, (secondary as ParseException).code)
    }

    /**
     * Removes from the head; once the last node is taken the tail is cleared too, so the next push
     * starts a fresh queue.
     */
    @Synchronized
    fun pop(): d_2? {
        (secondary as d_2?)?.let {
            this.secondary = it.c
            if (this.secondary == null) {
                this.primary = null
            }
            return it
        }
        return null
    }

    @Synchronized
    @Throws(InterruptedException::class)
    fun take(): d_2? {
        // Waits at most one second and only when the queue looks empty; a notify from push ends
        // the wait early, and pop still returns null if nothing arrived, so callers must handle
        // null.
        if (secondary == null) (this as java.lang.Object).wait(1000)
        return pop()
    }

    /**
     * First strips matching nodes from the head, then walks the rest while keeping the last kept
     * node as the link to patch. Each removed node gets b() called on it. Runs under the same lock
     * as poll and append2.
     */
    fun removeById(id: Int) {
        synchronized(primary!!) {
            var priorEvent: x0_2?

            while (true) {
                priorEvent = secondary as x0_2?
                if (priorEvent == null || priorEvent.b != id) {
                    break
                }
                this.secondary = priorEvent.a
                priorEvent.b()
            }

            // Here priorEvent is the first non-matching node, so it is safe to start the inner
            // walk from its successor.
            if (priorEvent != null) {
                var matchingEvent = priorEvent.a
                while (matchingEvent != null) {
                    val next = matchingEvent.a
                    if (matchingEvent.b == id) {
                        priorEvent!!.a = next
                        matchingEvent.b()
                    } else {
                        // The link advances only when a node is kept, so runs of adjacent matches
                        // are all unlinked.
                        priorEvent = matchingEvent
                    }
                    matchingEvent = next
                }
            }
        }
    }

    /**
     * Two threads may compute a serializer for the same class at once; putIfAbsent keeps whichever
     * was stored first, so every caller sees the same entry. A null serializer is still cached
     * inside its entry, so it is not computed again.
     */
    override fun get(key: KClass<*>): KSerializer<Any>? {
        val classToStore = (primary as ConcurrentHashMap<Any, Any>)
        val javaClass = key.java
        var storedValue = classToStore.get(javaClass)
        if (storedValue === null) {
            storedValue = SerializerEntry((secondary as (KClass<*>) -> KSerializer<*>?)(key))
            val previousValue = classToStore.putIfAbsent(javaClass, storedValue)
            if (previousValue !== null) {
                storedValue = previousValue
            }
        }
        return (storedValue as SerializerEntry).serializer as KSerializer<Any>?
    }

    /**
     * Results are cached per class and then per list of type arguments, wrapped in TypeKey.
     * runCatching stores a thrown failure as a Result, so a failing lookup is not retried on later
     * calls.
     */
    override fun get(key: KClass<*>, types: List<KType>): Result<KSerializer<Any>?> {
        when(kind) {
            18 -> {
                val cacheReference = (primary as ClassValueCache).get(key.java) as MutableReference
                // Reads the existing reference first and only falls back to getOrSet when it is
                // empty.
                val entry = (cacheReference.reference.get() ?: cacheReference.getOrSet { ParametrizedEntry() }) as ParametrizedEntry
                return (entry.serializers as ConcurrentHashMap<Any, Result<KSerializer<Any>?>>)
                        .getOrPut(types.map { TypeKey(it) }) {
                            runCatching {
                                (secondary as (KClass<*>, List<KType>) -> KSerializer<*>?)(key, types) as KSerializer<Any>?
                            }
                        }
            }
            else -> {
                val entry = (primary as ConcurrentHashMap<Any, Any>)
                        .getOrPut(key.java) { ParametrizedEntry() } as ParametrizedEntry
                return (entry.serializers as ConcurrentHashMap<Any, Result<KSerializer<Any>?>>)
                        .getOrPut(types.map { TypeKey(it) }) {
                            runCatching {
                                (secondary as (KClass<*>, List<KType>) -> KSerializer<*>?)(key, types) as KSerializer<Any>?
                            }
                        }
            }
        }
    }

    override fun globalToLocal(id: Int): Int = id

    @Throws(RemoteException::class)
    fun sendCallbackRequest(mediaItemId: String?, token: Binder?, cb: Messenger?) {
        val data = Bundle()
        data.putString("data_media_item_id", mediaItemId)
        BundleCompat.putBinder(data, "data_callback_token", token)
        sendMessage(4, data, cb)
    }

    /**
     * Walks to the end of the chain before linking, so appending costs time proportional to the
     * queue length; an empty queue just takes the new node as head.
     */
    fun append2(x0: x0_2?) {
        synchronized(primary!!) {
            (secondary as x0_2?)?.let {
                var cluster = it;
                while (cluster.a != null) {
                    cluster = cluster.a;
                }
                cluster.a = x0;
            } ?: run {
                secondary = x0
            }
        }
    }

    override fun isStored(key: KClass<*>): Boolean = (primary as ConcurrentHashMap<Any, Any>).containsKey(key.java)

    /**
     * Every message carries arg1 = 1 and uses cb as its reply target.
     */
    @Throws(RemoteException::class)
    fun sendMessage(type: Int, data: Bundle?, cb: Messenger?) {
        val basemsg = Message.obtain()
        basemsg.what = type
        basemsg.arg1 = 1
        basemsg.data = data
        basemsg.replyTo = cb
        (secondary as Messenger).send(basemsg)
    }

    /**
     * Ids pass through unchanged; the call only records this holder's z0_2 under the id, and
     * contains keeps it from being added twice.
     */
    override fun localToGlobal(id: Int): Int {
        val viewTypes = (primary as SharedIdRangeViewTypeStorage).a_5 as SparseArray<MutableList<z0_2>>
        val observers = viewTypes.get(id) ?: run {
            val newObservers = ArrayList<z0_2>()
            viewTypes.put(id, newObservers)
            newObservers
        }

        if (!observers.contains(secondary as z0_2)) {
            observers.add(secondary as z0_2)
        }

        return id
    }

    /**
     * Only an OK response passes the purchase on; any other code reports 115 with no details.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            (primary as BillingProcessor).u(secondary as Purchase)
        } else {
            (primary as BillingProcessor).p(115, null)
        }
    }

    /**
     * Hands the insets to each child and keeps, per side, the smallest inset any child reports.
     * Each child gets the original insets, not what the previous child returned. If the view
     * itself consumed them, the children are skipped.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val oldInsets = ViewCompat.onApplyWindowInsets(v, insets)
        if (oldInsets.isConsumed) {
            return oldInsets
        }
        val o = secondary as Rect
        o.left = oldInsets.systemWindowInsetLeft
        o.top = oldInsets.systemWindowInsetTop
        o.right = oldInsets.systemWindowInsetRight
        o.bottom = oldInsets.systemWindowInsetBottom
        val t: ViewGroup = primary as ViewPager
        val childCount = t.childCount

        for (i in 0 until childCount) {
            val newInsets = ViewCompat.dispatchApplyWindowInsets(t.getChildAt(i), oldInsets)
            o.left = Math.min(newInsets.systemWindowInsetLeft, o.left)
            o.top = Math.min(newInsets.systemWindowInsetTop, o.top)
            o.right = Math.min(newInsets.systemWindowInsetRight, o.right)
            o.bottom = Math.min(newInsets.systemWindowInsetBottom, o.bottom)
        }

        return oldInsets.replaceSystemWindowInsets(o.left, o.top, o.right, o.bottom)
    }

     @Throws(Exception::class)
     override fun protect() {
         (primary as TestSetup).setUp()
         (primary as TestSetup).basicRun(secondary as TestResult)
         (primary as TestSetup).tearDown()
     }

     override fun then(task: Task<Any?>): Any? {
         AccountLoginFragment.getHostActivity(this.primary as AccountLoginFragment).runOnUiThread(TaskRunnable(this, 2));
         return null;
     }

    /**
     * Returns null for an index outside the column list instead of throwing.
     */
    fun getColumnName(index: Int): String? {
        return if (index >= 0 && index < (secondary as ArrayList<z1_2>).size) {
            (secondary as ArrayList<z1_2>)[index].b
        } else null
    }

    /** For kind 8: the column names, then each stored row, as " | "-separated lines. */
    override fun toString(): String {
        return when(kind) {
            8 -> {
                val result = StringBuilder()
                for ((index, col) in (secondary as ArrayList<z1_2>).withIndex()) {
                result.append(col.b)
                // The last column ends with a newline; the others end with " | ".
                result.append(if ((index == (secondary as ArrayList<z1_2>).size - 1)) "\n" else " | ")
                }
                    for (cv in (primary as ArrayList<ContentValues>)) {
                        for (i in (secondary as ArrayList<z1_2>).indices) {
                            result.append(cv.getAsString(getColumnName(i)))
                            result.append(if ((i == (secondary as ArrayList<z1_2>).size - 1)) "\n" else " | ")
                        }
                    }
                result.toString()
            }
            else -> super.toString()
        }
    }

    /**
     * The first request for a local id takes the next counter value and keeps it, so the same
     * local id always maps to the same global id.
     */
    override fun localToGlobal(id: Long): Long {
        var stableId = (secondary as LongSparseArray<Long>).get(id)
        if (stableId == null) {
            stableId = (primary as IsolatedStableIdStorage).a++
            (secondary as LongSparseArray<Long>).put(id, stableId)
        }
        return stableId
    }

    companion object {
        @JvmStatic
        fun readRow(movie: SharedHolder, cursor: Cursor) {
            val row = ContentValues()
            for (column in movie.secondary as ArrayList<z1_2>) {
                val columnIndex = column.c
                when (columnIndex) {
                    1 -> row.put(column.b, cursor.getLong(column.a))
                    2 -> row.put(column.b, cursor.getDouble(column.a))
                    4 -> row.put(column.b, cursor.getBlob(column.a))
                    else -> row.put(column.b, cursor.getString(column.a))
                }
            }
            (movie.primary as ArrayList<ContentValues>).add(row)
        }
    }
}
