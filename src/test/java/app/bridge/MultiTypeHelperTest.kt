/*
 * Runs MultiTypeHelper under Robolectric with a different target per test and checks each effect
 * through the interface the helper is called as. Targets are main classes or stubs wired so
 * effects land somewhere visible: a field, a stub list or calls. JUnit makes a new instance per
 * test, so calls starts empty each time; stub singletons such as BackgroundDetector.instance do
 * not reset.
 */
package app.bridge

import accessibility.PagerAccessibility
import actionbar.ToolbarListener
import android.app.Activity
import android.net.Uri
import android.os.*
import android.view.*
import androidx.appcompat.widget.*
import androidx.recyclerview.widget.RecyclerView
import appstate.StateListener
import client.*
import com.bumptech.glide.load.data.LocalUriFetcher
import com.google.android.gms.common.api.internal.BackgroundDetector
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.zxing.common.reedsolomon.*
import compat.CompatImpl
import controllers.ControllerView
import delegate.WindowDelegate
import encoding.Encoder
import engine.*
import fragments.HostFragment
import insets.PlatformController
import layout.LayoutInfo
import loading.LoaderRegistry
import menu.*
import messaging.ChannelOptions
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.fakes.RoboMenuItem
import pager.Pager
import platform.App
import recycler.*
import registry.EncoderEntry
import scan.ChecksumFailure
import window.*
import java.io.InputStream
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.concurrent.*

class Thrower { init { throw IllegalStateException("boom") } }

@RunWith(RobolectricTestRunner::class)
class MultiTypeHelperTest {
    private val context = RuntimeEnvironment.getApplication()
    private val calls = ArrayList<Any?>()

    /**
     * Starting at 0 and ending at 1 means one page forward over both calls; the second runs with
     * input off.
     */
    @Test fun pagerPagesForwardUnlessInputIsOff() {
        val pager = Pager(context)
        val helper = MultiTypeHelper(PagerAccessibility(pager), 0)
        assertTrue(helper.perform(pager))
        pager.inputEnabled = false
        helper.perform(pager)
        assertEquals(1, pager.currentItem)
    }

    @Test fun telemetryCallReachesTheBinder() {
        val binder = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                // enforceInterface throws unless the parcel starts with the telemetry descriptor
                // token.
                data.enforceInterface(ServiceProxy(this).descriptor)
                return calls.add(listOf(code, data.readInt(), data.readInt()))
            }
        }
        val source = TaskCompletionSource<Any?>()
        MultiTypeHelper(TelemetryData(7), 0).accept(ServiceClient(ServiceProxy(binder)), source)
        // Code 1, then 1 and 7: zac.zac writes 1 before a non-null Parcelable, and TelemetryData
        // writes its api.
        assertEquals(listOf(listOf(1, 1, 7)), calls)
        assertTrue(source.complete)
    }

    @Test fun menuSelectionReachesTheWindowUnlessTheToolbarConsumesIt() {
        val menuView = ActionMenuView(context)
        val toolbar = Toolbar(context)
        val helper = MultiTypeHelper(menuView, 0)
        val item = RoboMenuItem()
        assertFalse(helper.onMenuItemSelected(MenuModel(), item))
        menuView.onMenuItemClickListener = ToolbarListener(toolbar)
        toolbar.onMenuItemClickListener = ListenerWrapper(WindowDelegate(object : Activity() {
            override fun onMenuItemSelected(featureId: Int, item: MenuItem) = calls.add(featureId)
        }))
        assertTrue(helper.onMenuItemSelected(MenuModel(), item))
        toolbar.menuHost = Toolbar.MenuHost { true }
        // Still true with a consuming menu host, yet calls ends as [0, MenuModel], so this
        // selection did not reach the activity.
        assertTrue(helper.onMenuItemSelected(MenuModel(), item))
        menuView.menuCallback = object : MenuCallback {
            override fun onMenuItemSelected(menu: MenuModel, item: MenuItem) = false
            override fun onMenuModeChange(menu: MenuModel) { calls.add(menu) }
        }
        helper.onMenuModeChange(MenuModel())
        assertTrue(calls[0] == 0 && calls[1] is MenuModel)
    }

    @Test fun messengerRepliesOnTheTaskQueueAndNullWithoutHandler() {
        val helper = MultiTypeHelper(MessageDispatcher(), 0)
        val replies = LinkedBlockingQueue<Any>()
        helper.setMessageHandler("echo", { message, reply -> replies.put(Thread.currentThread()); reply.reply(message) },
            helper.makeTaskQueue(ChannelOptions()))
        val message = ByteBuffer.allocate(1)
        helper.send("echo", message) { replies.put(it!!) }
        // poll returns null after five seconds; the first entry is the handler's thread, which
        // must not be the test thread.
        assertNotSame(Thread.currentThread(), replies.poll(5, TimeUnit.SECONDS))
        assertSame(message, replies.poll(5, TimeUnit.SECONDS))
        helper.setMessageHandler("echo", null)
        helper.send("echo", message) { calls.add(it) }
        // Asserted without waiting: a channel with no handler gets null before send returns.
        assertEquals(listOf(null), calls)
    }

    @Test fun navigationChannelAnswersNull() {
        val dispatcher = MessageDispatcher()
        // Constructing the helper alone must register the navigation channel on the dispatcher.
        MultiTypeHelper(MessengerHost(dispatcher))
        val call = ByteBuffer.wrap("""{"method":"pushRoute","args":"/"}""".toByteArray())
        dispatcher.send("flutter/navigation", call) { calls.add(Charsets.UTF_8.decode(it!!).toString()) }
        // JsonMethodCodec.encodeSuccess of a null answer gives this: JSONObject.wrap(null) is
        // JSONObject.NULL, printed as null.
        assertEquals(listOf("[null]"), calls)
    }

    @Test fun loadersTurnResourceIdsAndLocalUrisIntoFetchers() {
        val registry = LoaderRegistry()
        val uris = MultiTypeHelper(context.contentResolver, 1)
        // Building the resource loader throws until a Uri-to-InputStream factory is registered.
        assertThrows(NoSuchElementException::class.java) { MultiTypeHelper(context.resources, 9).build(registry) }
        registry.add(Uri::class.java, InputStream::class.java, uris)
        val resources = MultiTypeHelper(context.resources, 9).build(registry)
        val fetcher = resources.buildFetcher(android.R.drawable.ic_delete) as LocalUriFetcher
        assertEquals("android.resource://android/drawable/ic_delete", "${fetcher.uri}")
        // ResourceLoader yields null when a name lookup throws NotFoundException or the Uri loader
        // declines.
        assertNull(resources.buildFetcher(0x7f7f7f7f))
        // http is not a file, android.resource or content scheme, so no fetcher.
        assertNull(uris.build(registry).buildFetcher(Uri.parse("http://media/1")))
    }

    @Test fun layoutChangeReachesOnlyThatActivitysListenersOnTheirExecutor() {
        val activity = Activity()
        val registry = CallbackRegistry()
        val mine = ActivityListener(activity, { calls.add(it) }, { calls.add(it) })
        registry.listeners.addAll(listOf(mine, ActivityListener(Activity(), { it.run() }, { calls.add(it) })))
        val info = LayoutInfo(listOf())
        MultiTypeHelper(registry, 0).onLayoutChanged(activity, info)
        assertSame(info, mine.lastInfo)
        (calls.single() as Runnable).run()
        assertSame(info, calls.last())
    }

    @Test fun maxiCodeDecodeMendsCodewordsOrFails() {
        // Data codewords 0, 3, 6, 9, 2, 5, 8, 1, 4, 7; encode overwrites the other ten with check
        // codewords.
        val words = IntArray(20) { it * 3 % 10 }
        ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64).encode(words, 10)
        val bytes = ByteArray(20) { words[it].toByte() }
        bytes[3] = 60
        bytes[15] = 61
        // Two errors are within the five that ten check codewords can mend; bytes[3] must return
        // to 9.
        assertEquals(2, MultiTypeHelper(4).decode(bytes, 0, 10, 10, 0))
        assertEquals(words[3].toByte(), bytes[3])
        // Index 0 and odd indices hold filler 9; index 2k+2 holds codeword k, so codeword 3 sits
        // at index 8.
        val mixed = ByteArray(41) { if (it % 2 == 1 || it == 0) 9 else words[it / 2 - 1].toByte() }
        mixed[8] = 62
        assertEquals(1, MultiTypeHelper(4).decode(mixed, 1, 20, 20, 2))
        assertEquals(words[3].toByte(), mixed[8])
        assertEquals(9.toByte(), mixed[1])
        // Eight wrong codewords at indices 0 to 7 exceed that limit of five, so decoding must
        // fail.
        bytes.fill(63, 0, 8)
        assertThrows(ChecksumFailure::class.java) { MultiTypeHelper(4).decode(bytes, 0, 10, 10, 0) }
    }

    @Test fun releaseRunsThePendingJob() {
        val view = ControllerView()
        MultiTypeHelper(view, 0).release()
        view.pendingJob = Runnable { calls.add(view) }
        MultiTypeHelper(view, 0).release()
        assertEquals(listOf(view), calls)
    }

    /**
     * Layout params point back to the holder, which is then made a child of rv or put in the
     * cache.
     */
    private fun holder(rv: RecyclerView, position: Int, flags: Int = 0, cached: Boolean = false) = ItemHolder(View(context)).also {
        it.position = position
        it.flags = flags
        it.itemView.layoutParams = ItemLayoutParams(1, 1).apply { holder = it }
        if (cached) rv.recycler.cachedViews.add(it) else rv.addView(it.itemView)
    }

    @Test fun recyclerUpdatesReachTheLayoutManagerHoldersAndCache() {
        val rv = RecyclerView(context)
        val helper = MultiTypeHelper(rv, 0)
        rv.layout = object : RecyclerView.LayoutManager() {
            override fun onItemsMoved(from: Int, to: Int) { calls.add(from to to) }
        }
        helper.dispatchUpdate(UpdateOp(8, 3, 1))
        assertEquals(listOf(3 to 1), calls)
        rv.childHelper.hidden.add(holder(rv, 1).itemView)
        val hidden = holder(rv, 9).also { rv.childHelper.hidden.add(it.itemView) }
        holder(rv, 8, flags = 8)
        // Children at 0, 1 and an ignored 2; 3 and 4 are cached only.
        val holders = listOf(holder(rv, 0), holder(rv, 1), holder(rv, 2, 128), holder(rv, 3, cached = true), holder(rv, 4, cached = true))
        // The visible holder wins over the hidden one added earlier at position 1; a removed
        // holder at 8 gives null.
        assertSame(holders[1], helper.findViewHolderForPosition(1))
        assertSame(hidden, helper.findViewHolderForPosition(9))
        assertNull(helper.findViewHolderForPosition(8))

        // Inserting 2 at 1 adds 2 to positions from 1 up, cached ones included, but skips the
        // ignored holder.
        helper.offsetPositionsForInsert(1, 2)
        assertEquals(listOf(0, 3, 2, 5, 6), holders.map { it.position })
        assertTrue(rv.state.structureChanged)
        // Moving 0 to 5: 0 becomes 5 and 1 to 5 drop by one, the ignored holder too (2 to 1); 6
        // stays.
        helper.offsetPositionsForMove(0, 5)
        assertEquals(listOf(5, 2, 1, 4, 6), holders.map { it.position })
        // Four items from 1 cover positions 1 to 4: the child at 2 gains bits 2 and 1024, making
        // 1026, the ignored child keeps 128, and the cached holder at 4 gains 2 and leaves the
        // cache.
        helper.markRangeChanged(1, 4)
        assertEquals(listOf(0, 1026, 128, 2, 0), holders.map { it.flags })
        assertEquals(listOf(holders[4]), rv.recycler.cachedViews)
    }

    @Test fun findTypeAdapterMatchesAnAssignableDataClass() {
        val helper = MultiTypeHelper(19)
        val encoder = object : Encoder {}
        (helper.target as ArrayList<EncoderEntry>).add(EncoderEntry(CharSequence::class.java, encoder))
        assertSame(encoder, helper.findTypeAdapter(String::class.java))
        assertNull(helper.findTypeAdapter(Integer::class.java))
    }

    @Test fun fragmentHelperNamesTheFragment() {
        val fragment = HostFragment()
        assertTrue(MultiTypeHelper(fragment, 16).toString().endsWith("{fragment=$fragment}"))
    }

    @Test fun constructCallsTheConstructorOrAllocates() {
        assertTrue(MultiTypeHelper(ArrayList::class.java.getConstructor(), 1).construct() is ArrayList<*>)
        val failure = assertThrows(RuntimeException::class.java) { MultiTypeHelper(Thrower::class.java.getConstructor(), 1).construct() }
        // Constructor.newInstance wraps a constructor's exception in InvocationTargetException,
        // whose message is null, so the cause must be Thrower's own exception.
        assertTrue(failure.message!!.contains("Thrower()") && failure.cause!!.message == "boom")
        // Integer has no no-argument constructor, so this instance is made without running one.
        assertTrue(MultiTypeHelper(Integer::class.java, 0).construct() is Int)
    }

    @Test fun compatEntriesAreAnUnmodifiableCopy() {
        val impl = CompatImpl(null, 0)
        impl.entries["a"] = 1
        val snapshot = MultiTypeHelper(impl).target as MutableMap<Any?, Any?>
        impl.entries["b"] = 2
        // The snapshot is taken at construction, so entry b is absent.
        assertEquals(mapOf("a" to 1), snapshot)
        assertThrows(UnsupportedOperationException::class.java) { snapshot["c"] = 3 }
    }

    @Test fun appStateRegistersAListenerUnlessTheAppIsDeleted() {
        val app = App(context)
        val helper = MultiTypeHelper(app)
        // The detector singleton outlives single tests, so only its newest listener is checked
        // against this helper.
        assertSame(helper, (BackgroundDetector.instance.listeners.last() as StateListener).target)
        app.deleted = true
        assertThrows(IllegalStateException::class.java) { MultiTypeHelper(app) }
    }

    @Test fun insetsHelpersHoldAPlatformController() {
        val view = View(context)
        assertSame(view, (MultiTypeHelper(view).target as PlatformController).view)
        // The proxy answers null to every call, which would throw for any method with a primitive
        // return type.
        val controller = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WindowInsetsController::class.java)) { _, _, _ -> null }
        val helper = MultiTypeHelper(controller as WindowInsetsController)
        assertSame(controller, (helper.target as PlatformController).controller)
        assertEquals(4, helper.kind)
    }
}
