/*
 * Holds a list item's view, position and flag bits; bit 8 reads as removed and 128 as ignored, and
 * addFlags only sets bits. offsetPosition shifts the position and marks the view's
 * ItemLayoutParams insets dirty. ItemLayoutParams links a view back to its holder.
 */
package recycler

import android.view.View
import android.view.ViewGroup

class ItemHolder(@JvmField val itemView: View) {
    @JvmField var position = -1
    @JvmField var flags = 0

    fun isRemoved() = flags and 8 != 0

    fun isIgnored() = flags and 128 != 0

    fun addFlags(flags: Int) {
        this.flags = this.flags or flags
    }

    fun offsetPosition(offset: Int, applyToPreLayout: Boolean) {
        position += offset
        (itemView.layoutParams as? ItemLayoutParams)?.insetsDirty = true
    }
}

class ItemLayoutParams(width: Int, height: Int) : ViewGroup.LayoutParams(width, height) {
    @JvmField var holder: ItemHolder? = null
    @JvmField var insetsDirty = false
}

class UpdateOp(@JvmField val cmd: Int, @JvmField val positionStart: Int, @JvmField val itemCount: Int)
