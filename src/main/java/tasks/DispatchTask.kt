/*
 * A Runnable that passes its LayoutInfo to the listener's callback when run.
 */
package tasks

import layout.LayoutInfo
import window.ActivityListener

class DispatchTask(
    @JvmField val kind: Int,
    @JvmField val listener: ActivityListener,
    @JvmField val info: LayoutInfo
) : Runnable {
    override fun run() {
        listener.callback.accept(info)
    }
}
