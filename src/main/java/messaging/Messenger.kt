/*
 * Declares channel messaging: senders pass a message and an optional ReplyCallback, handlers get
 * the message with a ReplyCallback to answer through. Overloads add an optional task queue.
 */
package messaging

import queue.TaskQueue
import java.nio.ByteBuffer

fun interface ReplyCallback {
    fun reply(reply: ByteBuffer?)
}

fun interface MessageHandler {
    fun onMessage(message: ByteBuffer?, reply: ReplyCallback)
}

interface Messenger {
    fun send(channel: String, buffer: ByteBuffer?)
    fun send(channel: String, buffer: ByteBuffer?, callback: ReplyCallback?)
    fun setMessageHandler(channel: String, handler: MessageHandler?)
    fun setMessageHandler(channel: String, handler: MessageHandler?, taskQueue: TaskQueue?)
    fun makeTaskQueue(options: ChannelOptions): TaskQueue
}
