// Stand-in for Play services' TaskCompletionSource.
package com.google.android.gms.tasks

class TaskCompletionSource<T> {
    @JvmField var result: T? = null
    @JvmField var complete = false

    /**
     * Overwrites on repeat; Play services throws instead.
     */
    fun setResult(result: T) {
        this.result = result
        complete = true
    }
}
