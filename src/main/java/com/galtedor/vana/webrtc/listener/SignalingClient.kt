/*
 * Connects to a signaling server over an OkHttp WebSocket and turns its JSON text messages into
 * SignalingMessage events for a ConnectionListener. connect must run before send or disconnect,
 * because both use the lateinit socket. Each incoming message is routed by its "type" field.
 * Unknown types are reported through onError. Open and failure events are forwarded as well. The
 * volatile disconnected flag stops delivery of messages that arrive after disconnect, and connect
 * clears it again.
 */
package com.galtedor.vana.webrtc.listener

import com.google.gson.Gson
import com.galtedor.vana.model.webRtc.message.BrokerMessage
import com.galtedor.vana.model.webRtc.message.CallMessage
import com.galtedor.vana.model.webRtc.message.CandidateMessage
import com.galtedor.vana.model.webRtc.message.HelloMessage
import com.galtedor.vana.model.webRtc.message.SignalingMessage
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import okio.ByteString
import java.util.concurrent.TimeUnit

class SignalingClient(
        private val url: String,
        val listener: ConnectionListener
) {
    /**
     * Written on the caller's thread and read in OkHttp's listener callbacks, which run on
     * OkHttp's own threads.
     */
    @Volatile
    private var disconnected: Boolean = false

    /**
     * Calling send or disconnect before connect throws UninitializedPropertyAccessException.
     */
    private lateinit var okHttpClient: OkHttpClient
    private lateinit var webSocket: WebSocket

    fun connect() {
        // Reset so that messages on a new connection are delivered again after an earlier
        // disconnect.
        disconnected = false

        val request = Request.Builder()
                .url(url)
                .build()

        val socketListener = SocketListener()
        // Each connect builds a new client with a 10-second read timeout.
        okHttpClient = OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS)
                .build()
        webSocket = okHttpClient.newWebSocket(request, socketListener)
    }

    fun disconnect() {
        // 1000 is for normal close
        webSocket.close(1000, "disconnect")
        // Set after close is requested, so a message that arrives before this line can still reach
        // the listener.
        disconnected = true
    }

    fun send(message: String) {
        webSocket.send(message)
    }

    /**
     * JSONObject.get throws JSONException for malformed JSON or a missing "type", and that
     * exception escapes onMessage. Offer and answer share BrokerMessage, bye and on_air carry no
     * payload, and error passes the raw text on.
     */
    private fun parseMessage(message: String): SignalingMessage? {
        val type = JSONObject(message).get("type")
        val gson = Gson()
        if (type == "hello") {
            val jsonMsg = gson.fromJson(message, HelloMessage::class.java)
            return SignalingMessage.HelloEvent(jsonMsg)
        } else if (type == "call") {
            val jsonMsg = gson.fromJson(message, CallMessage::class.java)
            return SignalingMessage.CallEvent(jsonMsg)
        } else if (type == "peer.offer") {
            val jsonMsg = gson.fromJson(message, BrokerMessage::class.java)
            return SignalingMessage.OfferEvent(jsonMsg)
        } else if (type == "peer.answer") {
            val jsonMsg = gson.fromJson(message, BrokerMessage::class.java)
            return SignalingMessage.AnswerEvent(jsonMsg)
        } else if (type == "peer.candidate") {
            val jsonMsg = gson.fromJson(message, CandidateMessage::class.java)
            return SignalingMessage.CandidateEvent(jsonMsg)
        } else if (type == "peer.bye") {
            return SignalingMessage.ClosedEvent
        } else if (type == "on_air") {
            return SignalingMessage.IdleEvent
        } else if (type == "error") {
            return SignalingMessage.ErrorEvent(message)
        } else {
            return null
        }
    }

    companion object {
    }

    inner class SocketListener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            listener.onStart()

        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            // Text that arrives after disconnect is dropped without parsing.
            if (disconnected) {
                return
            }

            val message = parseMessage(text)
            if (message != null) {
                listener.onMessage(message)
            } else {
                // A recognised JSON object with an unhandled type, for example "ping", ends up
                // here.
                listener.onError(IllegalStateException("doesn't parsed message"))

            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            // Only the fact of failure is forwarded; the throwable and response are not passed on.
            listener.onFailure()
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            if (disconnected) {
                return
            }
            // TODO - Binary Message
        }

        /**
         * Closing and closed events are not forwarded, so the listener learns of a server close
         * only through onFailure, if one occurs.
         */
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
        }
    }
}
