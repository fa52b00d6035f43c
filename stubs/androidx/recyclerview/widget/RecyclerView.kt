// Stand-in for RecyclerView: its child helper, recycler cache, state and layout manager hooks.
package androidx.recyclerview.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import recycler.ItemHolder
import recycler.ItemLayoutParams

class RecyclerView(context: Context) : ViewGroup(context) {
    @JvmField val childHelper = ChildHelper()
    @JvmField val recycler = Recycler()
    @JvmField val state = State()
    @JvmField var layout = LayoutManager()
    @JvmField var itemsAddedOrRemoved = false
    @JvmField var itemsChanged = false

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    inner class ChildHelper {
        @JvmField val hidden = ArrayList<View>()

        fun getRawChildCount() = childCount

        fun getRawChildAt(i: Int): View = getChildAt(i)

        fun isHidden(view: View) = view in hidden
    }

    class Recycler {
        @JvmField val cachedViews = ArrayList<ItemHolder?>()

        /**
         * Only removes the holder; the real Recycler's recycleCachedViewAt also adds it to the
         * recycled view pool.
         */
        fun recycleCachedView(i: Int) {
            cachedViews.removeAt(i)
        }
    }

    class State {
        @JvmField var structureChanged = false
    }

    open class LayoutManager {
        open fun onItemsAdded(positionStart: Int, itemCount: Int) {}
        open fun onItemsRemoved(positionStart: Int, itemCount: Int) {}
        open fun onItemsUpdated(positionStart: Int, itemCount: Int) {}
        open fun onItemsMoved(from: Int, to: Int) {}
    }

    companion object {
        fun getChildViewHolderInt(view: View): ItemHolder? = (view.layoutParams as? ItemLayoutParams)?.holder
    }
}
