/*
 * Routes each message to the handler registered for its channel and relays the handler's reply to
 * the sender's callback. Handlers registered with a task queue run on it, others on the sending
 * thread. makeTaskQueue gives each queue its own single-thread executor; MessengerHost exposes a
 * dispatcher as a Messenger through MultiTypeHelper.
 */
package engine

import app.bridge.MultiTypeHelper
import messaging.ChannelOptions
import messaging.MessageHandler
import messaging.Messenger
import messaging.ReplyCallback
import queue.TaskQueue
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

// Delivers each channel's messages to its handler, on the handler's task queue where it has one.
class MessageDispatcher {
    private val handlers = ConcurrentHashMap<String, Pair<MessageHandler, TaskQueue?>>()

    fun setMessageHandler(channel: String, handler: MessageHandler?, taskQueue: TaskQueue?) {
        // Null unregisters; a new handler replaces the old.
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler to taskQueue
    }

    fun send(channel: String, buffer: ByteBuffer?, callback: ReplyCallback?) {
        // Unknown channel: the callback gets null at once.
        val (handler, taskQueue) = handlers[channel] ?: run {
            callback?.reply(null)
            return
        }
        val task = Runnable { handler.onMessage(buffer, ReplyCallback { callback?.reply(it) }) }
        if (taskQueue != null) taskQueue.dispatch(task) else task.run()
    }

    fun makeTaskQueue(options: ChannelOptions): TaskQueue {
        val executor = Executors.newSingleThreadExecutor()
        return TaskQueue { executor.execute(it) }
    }
}

class MessengerHost(dispatcher: MessageDispatcher) : Messenger by MultiTypeHelper(dispatcher, 1)
