/*
 * Holds a mutable view, an int kind and an optional WindowInsetsController.
 */
package insets

import android.view.View
import android.view.WindowInsetsController

class PlatformController(@JvmField var view: View?, @JvmField val kind: Int) {
    @JvmField var controller: WindowInsetsController? = null
}
