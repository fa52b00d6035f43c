/*
 * A view holding a page index, which moveTo sets, and an input flag.
 */
package pager

import android.content.Context
import android.view.View

class Pager(context: Context) : View(context) {
    @JvmField var currentItem = 0
    @JvmField var inputEnabled = true

    fun moveTo(item: Int, smooth: Boolean) {
        currentItem = item
    }
}
