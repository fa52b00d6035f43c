/*
 * Holds a single nullable, replaceable Runnable field and nothing else.
 */
package controllers

class ControllerView {
    @JvmField var pendingJob: Runnable? = null
}
