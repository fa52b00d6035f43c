/*
 * Holds an optional view, an int kind and a mutable key-value map.
 */
package compat

import android.view.View

class CompatImpl(@JvmField val view: View?, @JvmField val kind: Int) {
    @JvmField val entries = HashMap<Any?, Any?>()
}
