package com.galtedor.vana.webrtc.listener

import com.google.gson.Gson
import com.galtedor.vana.model.webRtc.message.BrokerMessage
import com.galtedor.vana.model.webRtc.message.CallMessage
import com.galtedor.vana.model.webRtc.message.CandidateMessage
import com.galtedor.vana.model.webRtc.message.HelloMessage
import com.galtedor.vana.model.webRtc.message.SignalingMessage
import o.c0
import o.e0
import o.g0
import o.k0
import o.l0
import org.json.JSONObject
import p.i_2
import java.util.concurrent.TimeUnit

class SignalingClient(
        private val url: String,
        val listener: ConnectionListener
) {
    /**
     * Set by disconnect so messages arriving after close are dropped instead of reaching the
     * listener.
     */
    private var disconnected: Boolean = false

    private lateinit var okHttpClient: c0
    private lateinit var webSocket: k0

    fun connect() {
        disconnected = false

        val request = e0.a()
                .j(url)
                .b()

        val socketListener = SocketListener()
        // The 10-second timeout set here applies to every call made by this client.
        okHttpClient = c0.a().K(10, TimeUnit.SECONDS)
                .b()
        // Opening is asynchronous; send or disconnect before connect has run will throw because
        // webSocket is lateinit.
        webSocket = okHttpClient.B(request, socketListener)
    }

    fun disconnect() {
        // 1000 is for normal close
        webSocket.close(1000, "disconnect")
        disconnected = true
    }

    fun send(message: String) {
        webSocket.a(message)
    }

    private fun parseMessage(message: String): SignalingMessage? {
        // Throws JSONException when the text is not JSON or lacks "type", which escapes the socket
        // callback instead of becoming onError.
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
            // peer.bye and on_air carry no payload, so the body is not parsed.
            return SignalingMessage.ClosedEvent
        } else if (type == "on_air") {
            return SignalingMessage.IdleEvent
        } else if (type == "error") {
            return SignalingMessage.ErrorEvent(message)
        } else {
            // Unknown types return null; the caller reports them through onError.
            return null
        }
    }

    companion object {
    }

    inner class SocketListener : l0() {
        override fun i(webSocket: k0, response: g0) {
            super.i(webSocket, response)
            listener.onStart()

        }

        override fun g(webSocket: k0, text: String) {
            super.g(webSocket, text)
            if (disconnected) {
                return
            }

            val message = parseMessage(text)
            if (message != null) {
                listener.onMessage(message)
            } else {
                // Unparsed messages are not fatal; the connection stays open.
                listener.onError(IllegalStateException("doesn't parsed message"))

            }
        }

        override fun f(webSocket: k0, t: Throwable, response: g0?) {
            super.f(webSocket, t, response)
            // Not guarded by disconnected, so a failure after disconnect still reaches the
            // listener.
            listener.onFailure()
        }

        override fun h(webSocket: k0, bytes: i_2) {
            super.h(webSocket, bytes)
            if (disconnected) {
                return
            }
            // TODO - Binary Message
        }

        override fun e(webSocket: k0, code: Int, reason: String) {
            super.e(webSocket, code, reason)
        }

        override fun d(webSocket: k0, code: Int, reason: String) {
            super.d(webSocket, code, reason)
        }
    }
}
