/*
 * Holds one Window.Callback; defines no behaviour of its own.
 */
package delegate

import android.view.Window

class WindowDelegate(@JvmField val windowCallback: Window.Callback)
