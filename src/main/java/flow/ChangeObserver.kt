/*
 * Declares a single no-argument, no-result release method.
 */
package flow

interface ChangeObserver {
    fun release()
}
