/*
 * A single-method interface that receives Runnables to run somewhere.
 */
package queue

fun interface TaskQueue {
    fun dispatch(task: Runnable)
}
