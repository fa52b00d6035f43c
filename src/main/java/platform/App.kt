/*
 * Wraps a Context; checkAlive throws IllegalStateException once deleted is set.
 */
package platform

import android.content.Context

class App(@JvmField val context: Context) {
    @JvmField var deleted = false

    fun checkAlive() {
        check(!deleted) { "App was deleted" }
    }
}
