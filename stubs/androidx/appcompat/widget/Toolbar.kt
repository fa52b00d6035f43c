// Stand-in for AppCompat's ActionMenuView and Toolbar: only the fields the helper reads.
package androidx.appcompat.widget

import android.content.Context
import android.view.View
import menu.MenuCallback

class ActionMenuView(context: Context) : View(context) {
    // The item click listener.
    @JvmField var J: Any? = null
    @JvmField var E: MenuCallback? = null
}

class Toolbar(context: Context) : View(context) {
    // The menu host.
    @JvmField var P: MenuHost = MenuHost { false }
    // The item click listener.
    @JvmField var R: Any? = null

    fun interface MenuHost {
        fun consumesSelection(): Boolean
    }
}
