/*
 * Opens a WebSocketConnection from a URL with a default timeout of 10 seconds; createDefault
 * returns DefaultMessageFactory.INSTANCE as the implementation.
 */
package com.galtedor.vana.net

import java.io.IOException
import java.util.concurrent.TimeUnit

interface WebSocketConnector {
    @Throws(IOException::class)
    fun connect(url: String, timeoutMs: Long = defaultTimeoutMs): WebSocketConnection

    companion object {
        /**
         * 10 seconds, in the milliseconds that the socket's read timeout takes.
         */
        private val DEFAULT_TIMEOUT_MS: Long = TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS)

        fun createDefault(): WebSocketConnector {
            return DefaultMessageFactory.INSTANCE
        }

        /**
         * Exposes the private constant, 10000 ms, so the default argument of connect can use it.
         */
        val defaultTimeoutMs: Long
            get() {
                return DEFAULT_TIMEOUT_MS
            }
    }
}
