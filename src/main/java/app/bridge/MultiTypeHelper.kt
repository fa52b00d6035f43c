/*
 * Acts as one adapter object for many unrelated callback and factory interfaces, chosen by the
 * integer `kind` and backed by a single untyped `target`. Each secondary constructor builds a
 * particular target and fixes the kind that goes with it. Each interface method then casts
 * `target` to the type it expects and forwards to it, so a call only works on an instance built
 * with the matching target. The kind is read only by `build`, `toString` and `construct`; every
 * other method relies on the target's type alone. The RecyclerView helpers keep holder positions,
 * dirty flags and cached views in step after adapter changes.
 */
package app.bridge

import access.ViewCommand
import accessibility.PagerAccessibility
import actionbar.ToolbarListener
import appstate.AppState
import appstate.StateListener
import client.ServiceClient
import client.ServiceProxy
import compat.CompatImpl
import controllers.ControllerView
import delegate.WindowDelegate
import encoding.Encoder
import engine.MessageDispatcher
import engine.MessengerHost
import flow.ChangeObserver
import fragments.FragmentHook
import fragments.HostFragment
import galois.DecodeException
import galois.GaloisField
import handlers.MultiHandler
import insets.PlatformController
import layout.LayoutInfo
import loading.FetcherFactory
import loading.Loader
import loading.LoaderFactory
import loading.LoaderRegistry
import loading.ResourceLoader
import loading.UriLoader
import menu.MenuCallback
import menu.MenuModel
import messaging.CallChannel
import messaging.ChannelOptions
import messaging.MessageHandler
import messaging.Messenger
import messaging.ReplyCallback
import pager.Pager
import platform.App
import queue.TaskQueue
import recycler.ItemHolder
import recycler.ItemLayoutParams
import recycler.UpdateOp
import registry.EncoderEntry
import reflect.ReflectionHelper
import scan.ChecksumFailure
import tasks.DispatchTask
import widget.ActionListener
import window.CallbackRegistry
import window.LayoutCallback

import android.app.Activity
import android.app.Application
import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.view.MenuItem
import android.view.View
import android.view.WindowInsetsController

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.internal.base.zac
import com.google.android.gms.tasks.TaskCompletionSource

import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * `target` is cast differently by each method, so calling a method on an instance built for
 * another purpose fails with a ClassCastException.
 */
class MultiTypeHelper(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : ObjectFactory, LayoutCallback, Messenger, com.google.android.gms.common.api.internal.RemoteCall, LoaderFactory,
    FetcherFactory, FragmentHook, ActionListener, ChangeObserver, MenuCallback, ViewCommand {

    /**
     * Kind 19 gets an empty list for `findTypeAdapter` to search; any other kind gets an
     * ErrorCorrector for `decode`, built over the codeword field with 4.
     */
    constructor(kind: Int) : this(
        if (kind == 19) ArrayList<Any?>() else ErrorCorrector(GaloisField.codewordField, 4),
        kind
    )

    /**
     * The map is a snapshot: the entries are copied into a new HashMap before being wrapped, so
     * later changes to `source` are not seen, and the wrapper rejects writes.
     */
    constructor(source: CompatImpl) : this(
        Collections.unmodifiableMap(HashMap<Any?, Any?>(source.entries)),
        14
    )

    /**
     * `checkAlive` runs on the app before AppState is built from it.
     */
    constructor(app: App) : this(
        AppState(app.also { it.checkAlive() }),
        11
    ) {
        // The detector is initialized with the application context before its instance is asked
        // for, and the listener is added only after the primary constructor has set `target` and
        // `kind`.
        com.google.android.gms.common.api.internal.BackgroundDetector.initialize(app.context.applicationContext as Application)
        com.google.android.gms.common.api.internal.BackgroundDetector.instance.addListener(StateListener(this, 0))
    }

    /**
     * The handler is attached to the channel before the channel becomes `target`, so it is in
     * place from construction on.
     */
    constructor(host: MessengerHost) : this(
        CallChannel(host, "flutter/navigation", ChannelOptions.codec, null).also { it.setCallHandler(MultiHandler(10)) },
        13
    )

    /**
     * From API level R the platform controller is used and bound to the view; older levels fall
     * back to CompatImpl.
     */
    constructor(view: View) : this(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PlatformController(view, 7).also { it.view = view }
        } else {
            CompatImpl(view, 7)
        },
        4
    )

    /**
     * No view is passed here; the controller is given directly instead.
     */
    constructor(controller: WindowInsetsController) : this(
        PlatformController(null, 7).also { it.controller = controller },
        4
    )

    /**
     * Reads the current item from the view passed in but moves the pager held by the accessibility
     * target, one item forward with animation. It returns true even when input is disabled and
     * nothing moves.
     */
    override fun perform(view: View): Boolean {
        val nextItem = (view as Pager).currentItem + 1
        val pager = (target as PagerAccessibility).host as Pager
        if (pager.inputEnabled) {
            pager.moveTo(nextItem, true)
        }
        return true
    }

    /**
     * The target telemetry data is written into the parcel from `zaa`, which is then handed to
     * `zad` with code 1. The task source is completed with null once `zad` returns.
     */
    override fun accept(obj: Any?, taskCompletionSource: Any?) {
        val client = obj as ServiceClient
        val source = taskCompletionSource as TaskCompletionSource<Any?>
        val service = client.service as ServiceProxy
        val parcel = service.zaa()
        zac.zac(parcel, target as com.google.android.gms.common.internal.TelemetryData)
        service.zad(1, parcel)
        source.setResult(null)
    }

    /**
     * Returns false when the menu view has no click listener. Otherwise selection counts as
     * handled if the toolbar's menu host consumes it, or else if the window callback reached
     * through the toolbar's own listener handles it with feature id 0.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val listener = (target as ActionMenuView).onMenuItemClickListener
        var handled = false
        if (listener != null) {
            val toolbar = (listener as ToolbarListener).owner as Toolbar
            val consumed: Boolean
            if (toolbar.menuHost.consumesSelection()) {
                consumed = true
            } else {
                val menuListener = toolbar.onMenuItemClickListener
                consumed = if (menuListener != null) {
                    ((menuListener as ListenerWrapper).delegate as WindowDelegate).windowCallback.onMenuItemSelected(0, item)
                } else {
                    false
                }
            }
            if (consumed) {
                handled = true
            }
        }
        return handled
    }

    /**
     * Forwards with no task queue.
     */
    override fun setMessageHandler(channel: String, handler: MessageHandler?) {
        (target as MessageDispatcher).setMessageHandler(channel, handler, null)
    }

    override fun send(channel: String, buffer: ByteBuffer?, callback: ReplyCallback?) {
        (target as MessageDispatcher).send(channel, buffer, callback)
    }

    /**
     * Forwards with no reply callback.
     */
    override fun send(channel: String, buffer: ByteBuffer?) {
        (target as MessageDispatcher).send(channel, buffer, null)
    }

    /**
     * Needs a ContentResolver target; each call builds a new fetcher for the given uri.
     */
    override fun buildFetcher(uri: Uri): com.bumptech.glide.load.data.DataFetcher {
        return com.bumptech.glide.load.data.LocalUriFetcher(target as ContentResolver, uri, 1)
    }

    override fun setMessageHandler(channel: String, handler: MessageHandler?, taskQueue: TaskQueue?) {
        (target as MessageDispatcher).setMessageHandler(channel, handler, taskQueue)
    }

    /**
     * Only listeners registered for the same activity are updated. Each stores the info before its
     * task is queued, so anything reading `lastInfo` sees the newest info even before the task
     * runs on that listener's executor.
     */
    override fun onLayoutChanged(activity: Activity, info: LayoutInfo) {
        for (listener in (target as CallbackRegistry).listeners) {
            if (listener.activity != activity) {
                continue
            }
            listener.lastInfo = info
            val task = DispatchTask(4, listener, info)
            listener.executor.execute(task)
        }
    }

    /**
     * The queue comes from the dispatcher; this helper keeps no reference to it.
     */
    override fun makeTaskQueue(options: ChannelOptions): TaskQueue {
        return (target as MessageDispatcher).makeTaskQueue(options)
    }

    // Mode 0 uses every codeword; modes 1 and 2 use only the even or the odd ones.
    @Throws(ChecksumFailure::class)
    fun decode(data: ByteArray, offset: Int, head: Int, count: Int, mode: Int): Int {
        // Example: head 4, count 6, mode 2 gives total 10 and stride 2, so the odd indices 1, 3,
        // 5, 7, 9 fill the five slots 0 to 4.
        val total = head + count
        val stride = if (mode == 0) 1 else 2
        val values = IntArray(total / stride)
        for (idx in 0 until total) {
            if (mode == 0 || idx % 2 == mode - 1) {
                // Bytes are masked to 0 to 255 so that negative signed bytes become valid field
                // values.
                values[idx / stride] = data[idx + offset].toInt() and 0xff
            }
        }
        // The corrector works on the values in place and is given count divided by stride; in the
        // example that is 3. Its return value is passed back unchanged.
        val errors = try {
            (target as ErrorCorrector).correct(values, count / stride)
        } catch (e: DecodeException) {
            // Any DecodeException from the corrector is turned into the shared ChecksumFailure
            // instance.
            throw ChecksumFailure.getInstance()
        }
        // Only the first `head` positions are written back into `data`; the trailing `count`
        // positions are left as they were. In the example that means indices 1 and 3, taken from
        // slots 0 and 1.
        for (idx in 0 until head) {
            if (mode == 0 || idx % 2 == mode - 1) {
                data[idx + offset] = values[idx / stride].toByte()
            }
        }
        return errors
    }

    /**
     * Runs the pending job if one is set, without clearing it, so a second call runs it again.
     */
    override fun release() {
        val job = (target as ControllerView).pendingJob
        if (job != null) {
            job.run()
        }
    }

    override fun onMenuModeChange(menu: MenuModel) {
        val callback = (target as ActionMenuView).menuCallback
        if (callback != null) {
            callback.onMenuModeChange(menu)
        }
    }

    /**
     * Command codes other than 1, 2, 4 and 8 are ignored without error.
     */
    fun dispatchUpdate(op: UpdateOp) {
        val rv = target as RecyclerView
        when (op.cmd) {
            1 -> rv.layout.onItemsAdded(op.positionStart, op.itemCount)
            2 -> rv.layout.onItemsRemoved(op.positionStart, op.itemCount)
            4 -> rv.layout.onItemsUpdated(op.positionStart, op.itemCount)
            8 -> rv.layout.onItemsMoved(op.positionStart, op.itemCount)
        }
    }

    /**
     * Kind 9 wraps the registry's Uri-to-InputStream loader in a ResourceLoader over the Resources
     * target. Any other kind passes this helper, which also implements FetcherFactory, into a
     * UriLoader.
     */
    override fun build(factory: LoaderRegistry): Loader {
        return if (kind == 9) {
            val uriLoader = factory.create(Uri::class.java, InputStream::class.java)
            ResourceLoader(target as Resources, uriLoader)
        } else {
            UriLoader(this)
        }
    }

    /**
     * Removed holders are skipped. A visible holder at the position is returned at once, while a
     * hidden match is remembered and returned only if no visible one turns up. If several hidden
     * ones match, the last one found wins.
     */
    fun findViewHolderForPosition(position: Int): ItemHolder? {
        val rv = target as RecyclerView
        var result: ItemHolder? = null
        val childCount = rv.childHelper.getRawChildCount()
        var index = 0
        while (index < childCount) {
            val child = rv.childHelper.getRawChildAt(index)
            val holder = RecyclerView.getChildViewHolderInt(child)
            if (holder != null && !holder.isRemoved()) {
                if (holder.position == position) {
                    if (!rv.childHelper.isHidden(holder.itemView)) {
                        return holder
                    }
                    result = holder
                }
            }
            index++
        }
        return result
    }

    /**
     * The lock is this helper, so lookups do not overlap with other synchronized calls on the same
     * instance.
     */
    @Synchronized
    fun findTypeAdapter(c: Class<*>): Encoder? {
        val list = target as ArrayList<*>
        var index = 0
        while (index < list.size) {
            val entry = list[index] as EncoderEntry
            // The first entry in list order whose data class is assignable from `c` wins. An
            // earlier entry for a supertype therefore shadows a later, more specific one.
            if (entry.dataClass.isAssignableFrom(c)) {
                return entry.encoder
            }
            index++
        }
        return null
    }

    /**
     * The range is half-open: start 3 and count 2 affect positions 3 and 4 only.
     */
    fun markRangeChanged(start: Int, count: Int) {
        val rv = target as RecyclerView
        val childCount = rv.childHelper.getRawChildCount()
        val end = start + count
        var index = 0
        while (index < childCount) {
            val view = rv.childHelper.getRawChildAt(index)
            val holder = RecyclerView.getChildViewHolderInt(view)
            if (holder != null) {
                // Ignored holders are skipped in this pass, but the cached-view pass below does
                // not check that state.
                if (!holder.isIgnored()) {
                    val pos = holder.position
                    if (pos >= start && pos < end) {
                        holder.addFlags(2)
                        holder.addFlags(1024)
                        (view.layoutParams as ItemLayoutParams).insetsDirty = true
                    }
                }
            }
            index++
        }

        val recycler = rv.recycler
        val cache = recycler.cachedViews
        // Walking from the end means that any entry removed at `cacheIndex` cannot shift an entry
        // not yet visited.
        var cacheIndex = cache.size - 1
        while (true) {
            if (cacheIndex < 0) {
                break
            }
            val holder = cache[cacheIndex]
            if (holder != null) {
                val pos = holder.position
                if (pos >= start && pos < end) {
                    holder.addFlags(2)
                    recycler.recycleCachedView(cacheIndex)
                }
            }
            cacheIndex--
        }
        // The changed flag is set even when no holder fell in the range.
        rv.itemsChanged = true
    }

    /**
     * Holders at or after the insert point move down by `itemCount`. Example: inserting 3 at
     * position 5 moves a holder at 5 to 8 and leaves one at 4 where it is.
     */
    fun offsetPositionsForInsert(positionStart: Int, itemCount: Int) {
        val rv = target as RecyclerView
        val childCount = rv.childHelper.getRawChildCount()
        var index = 0
        while (index < childCount) {
            val child = rv.childHelper.getRawChildAt(index)
            val holder = RecyclerView.getChildViewHolderInt(child)
            if (holder != null) {
                if (!holder.isIgnored()) {
                    if (holder.position >= positionStart) {
                        holder.offsetPosition(itemCount, false)
                        // Structure is marked changed only when an attached holder actually
                        // shifts. Cached holders below are shifted without setting this flag.
                        rv.state.structureChanged = true
                    }
                }
            }
            index++
        }

        val cache = rv.recycler.cachedViews
        index = 0
        while (index < cache.size) {
            val holder = cache[index]
            if (holder != null && holder.position >= positionStart) {
                holder.offsetPosition(itemCount, false)
            }
            index++
        }
        // A layout is requested and the add/remove flag is set even if no holder moved.
        rv.requestLayout()
        rv.itemsAddedOrRemoved = true
    }

    /**
     * Only positions between `from` and `to`, inclusive, change. The moved item jumps by `to -
     * from` and the others shift one step to close the gap.
     */
    fun offsetPositionsForMove(from: Int, to: Int) {
        val rv = target as RecyclerView
        val childCount = rv.childHelper.getRawChildCount()

        val lo: Int
        val hi: Int
        val delta: Int

        // Example: from 2 to 5 gives delta -1, so 2 becomes 5 and 3, 4, 5 become 2, 3, 4. From 5
        // to 2 gives delta +1, so 5 becomes 2 and 2, 3, 4 become 3, 4, 5.
        if (from < to) {
            delta = -1
            lo = from
            hi = to
        } else {
            lo = to
            hi = from
            delta = 1
        }
        var index = 0
        while (index < childCount) {
            val holder = RecyclerView.getChildViewHolderInt(rv.childHelper.getRawChildAt(index))
            if (holder != null) {
                val pos = holder.position
                if (pos >= lo && pos <= hi) {
                    if (pos == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(delta, false)
                    }
                    rv.state.structureChanged = true
                }
            }
            index++
        }
        val recycler = rv.recycler
        val cache = recycler.cachedViews
        var cacheIndex = 0
        // Cached holders get the same shifts as attached ones, so positions stay consistent when
        // those views are reused.
        while (cacheIndex < cache.size) {
            val holder = cache[cacheIndex]
            if (holder != null) {
                val pos = holder.position
                if (pos >= lo && pos <= hi) {
                    if (pos == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(delta, false)
                    }
                }
            }
            cacheIndex++
        }
        rv.requestLayout()
        rv.itemsAddedOrRemoved = true
    }

    /**
     * Only kind 16 adds the target to the text, printed as the fragment.
     */
    override fun toString(): String {
        return if (kind == 16) {
            super.toString() + "{fragment=" + (target as HostFragment) + "}"
        } else {
            super.toString()
        }
    }

    // Kind 0 allocates the class without a constructor; other kinds call the no-args constructor.
    override fun construct(): Any? {
        // An InvocationTargetException is reported with its cause, so the exception thrown by the
        // constructor itself is what the caller sees.
        if (kind != 0) {
            val ctor = target as Constructor<*>
            return try {
                ctor.newInstance()
            } catch (e: InstantiationException) {
                throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.describe(ctor) + "' with no args", e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.describe(ctor) + "' with no args", e.cause)
            } catch (e: IllegalAccessException) {
                throw RuntimeException(
                    "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                    e
                )
            }
        }

        // Any failure from the allocator is wrapped with a message naming the type.
        val type = target as Class<*>
        return try {
            InstanceAllocator.instance.allocate(type)
        } catch (e: Exception) {
            throw RuntimeException(
                "Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                e
            )
        }
    }
}
