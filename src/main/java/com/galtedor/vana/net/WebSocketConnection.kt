/*
 * Defines a text WebSocket that can be subscribed to by message type, sent to and closed; connect
 * builds a WebSocketConnectionImpl.
 */
package com.galtedor.vana.net

import com.galtedor.vana.net.WebSocketTextMessage.MessageType
import io.reactivex.Observable

interface WebSocketConnection {
    /**
     * An empty list means every message type is delivered.
     */
    fun observeEvent(types: List<MessageType> = emptyList()): Observable<WebSocketTextMessage>

    // 1000 is the normal closure code of WebSocket
    fun close(code: Int = 1000, force: Boolean = false): Boolean

    fun send(message: WebSocketTextMessage): Boolean

    companion object {
        fun connect(url: String, timeout: Long): WebSocketConnection {
            return WebSocketConnectionImpl(url, timeout)
        }
    }
}
