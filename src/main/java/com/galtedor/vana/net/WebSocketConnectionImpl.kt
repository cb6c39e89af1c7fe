/*
 * Each instance opens a RawWebSocket when built and registers itself as the listener. Each
 * incoming text frame is parsed twice with Gson. The first pass reads a map to find "type"; the
 * second builds the class bound to that MessageType. Decoded messages go to a PublishSubject that
 * observeEvent exposes. A counter shared by all instances numbers them for toString.
 */
package com.galtedor.vana.net

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.galtedor.vana.net.WebSocketTextMessage.MessageType
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.koin.core.KoinComponent
import java.lang.reflect.Type
import timber.log.Timber

class WebSocketConnectionImpl(url: String, timeout: Long) : WebSocketListener(), WebSocketConnection, KoinComponent {

    companion object {
        /**
         * Resets at Int.MAX_VALUE so the next increment gives 1 instead of overflowing.
         */
        private var seq = 0
        private val messageMapType: Type = object : TypeToken<Map<String, Any?>>() {

        }.type
    }

    /**
     * Subscribers receive only messages that arrive after they subscribe; earlier ones are not
     * replayed.
     */
    private val messageSubject = PublishSubject.create<WebSocketTextMessage>()
    private val scope = getKoin().rootScope
    /**
     * Resolved from the root Koin scope on first use, at the first send or the first received
     * frame.
     */
    private val gson: Gson by lazy { scope.get(Gson::class, null, null) }
    private val sequenceId: Int
    var socket: RawWebSocket
        private set

    init {
        if (seq == Int.MAX_VALUE) seq = 0
        sequenceId = ++seq
        socket = RawWebSocket.Companion.create(url, timeout, this)
    }

    override fun observeEvent(types: List<MessageType>): Observable<WebSocketTextMessage> {
        return if (types.isEmpty()) messageSubject else messageSubject.filter { types.contains(it.type) }
    }

    /**
     * Close connection after sending closing signal to counterpart
     */
    override fun close(code: Int, force: Boolean): Boolean {
        return try {
            // Any exception from closing is reported as false instead of being thrown.
            socket.close(code, null)
        } catch (ignored: Exception) {
            false
        }
    }

    /**
     * Send message to server
     */
    override fun send(message: WebSocketTextMessage): Boolean {
        return gson.toJson(message).run {
            this@WebSocketConnectionImpl.toString()
            socket.send(this)
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        toString()
        val map: Map<String, Any?>
        try {
            map = parseJsonObject(gson, text)
        } catch (e: JsonParseException) {
            Timber.w("WebSocket message protocol has been changed!!")
            return
        }
        // A missing, non-string or unknown "type" maps to UNDEFINED, and such frames are logged
        // and dropped.
        when (val t = WebSocketTextMessage.fromTypeKey(map["type"] as? String)) {
            MessageType.UNDEFINED -> {
                // Separates a missing or empty key from an unrecognised value, but only for the
                // log message.
                if ((map["type"] as? String).isNullOrEmpty()) {
                    Timber.w("No key '%s' is found in message", "type")
                } else {
                    Timber.w("No type for value '%s'", map["type"] as? String)
                }
            }
            else -> {
                val message = try {
                    // The second parse builds the concrete class bound to the type; if it fails,
                    // the frame is dropped.
                    gson.fromJson(text, t.klass)
                } catch (e: JsonParseException) {
                    Timber.w("WebSocket message protocol has been changed!!")
                    return
                }
                messageSubject.onNext(message)
            }
        }
    }

    private fun parseJsonObject(gson: Gson, json: String): Map<String, Any?> {
        // Gson returns null for empty input; that case is turned into a JsonParseException so
        // onMessage treats it as malformed.
        return gson.fromJson<Map<String, Any>>(
            json,
            messageMapType
        ) ?: throw JsonParseException("Unable to parse json string '$json'")
    }

    override fun toString(): String {
        return "WebSocketConnection #$sequenceId:@${super.hashCode()}"
    }
}
