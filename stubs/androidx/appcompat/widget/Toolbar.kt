// Stand-in for AppCompat's ActionMenuView and Toolbar: only the fields the helper reads.
package androidx.appcompat.widget

import android.content.Context
import android.view.View
import menu.MenuCallback

class ActionMenuView(context: Context) : View(context) {
    @JvmField var onMenuItemClickListener: Any? = null
    @JvmField var menuCallback: MenuCallback? = null
}

class Toolbar(context: Context) : View(context) {
    @JvmField var menuHost: MenuHost = MenuHost { false }
    @JvmField var onMenuItemClickListener: Any? = null

    fun interface MenuHost {
        fun consumesSelection(): Boolean
    }
}
