/*
 * Holds layout listeners in a CopyOnWriteArrayList, whose iterators see a snapshot while others
 * edit it. Each listener pairs an Activity, an executor and a LayoutInfo callback, and remembers
 * the last info.
 */
package window

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.function.Consumer
import layout.LayoutInfo

interface LayoutCallback {
    fun onLayoutChanged(activity: Activity, info: LayoutInfo)
}

class CallbackRegistry {
    @JvmField val listeners = CopyOnWriteArrayList<ActivityListener>()
}

class ActivityListener(
    @JvmField val activity: Activity,
    @JvmField val executor: Executor,
    @JvmField val callback: Consumer<LayoutInfo>
) {
    @JvmField var lastInfo: LayoutInfo? = null
}
