/*
 * Bridges a MultiHandler to a Messenger channel: each incoming message is decoded as a JSON call,
 * answered by the handler, and the answer sent back JSON-encoded. Passing null unregisters the
 * channel.
 */
package messaging

import handlers.MultiHandler
import org.json.JSONArray
import org.json.JSONObject
import queue.TaskQueue
import java.nio.ByteBuffer

// The options of a task queue.
class ChannelOptions {
    companion object {
        @JvmField val codec = JsonMethodCodec()
    }
}

// A call arrives as {"method": …, "args": …}; an answer leaves as [answer].
class JsonMethodCodec {
    fun decodeCall(message: ByteBuffer?): JSONObject {
        // A null buffer throws NullPointerException; decoding consumes the buffer's remaining
        // bytes.
        return JSONObject(Charsets.UTF_8.decode(message!!).toString())
    }

    fun encodeSuccess(answer: Any?): ByteBuffer {
        // A null answer becomes JSONObject.NULL, so the reply reads [null].
        return ByteBuffer.wrap(JSONArray().put(JSONObject.wrap(answer)).toString().toByteArray())
    }
}

class CallChannel(
    @JvmField val messenger: Messenger,
    @JvmField val name: String,
    @JvmField val codec: JsonMethodCodec,
    @JvmField val taskQueue: TaskQueue?
) {
    fun setCallHandler(handler: MultiHandler?) {
        messenger.setMessageHandler(name, handler?.let {
            MessageHandler { message, reply ->
                val call = codec.decodeCall(message)
                reply.reply(codec.encodeSuccess(it.onCall(call.getString("method"), call.opt("args"))))
            }
        }, taskQueue)
    }
}
