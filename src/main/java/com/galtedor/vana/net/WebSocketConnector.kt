package com.galtedor.vana.net

import java.io.IOException
import java.util.concurrent.TimeUnit

interface WebSocketConnector {
    @Throws(IOException::class)
    fun connect(url: String, timeoutSeconds: Long = defaultTimeoutSeconds): WebSocketConnection

    companion object {
        /**
         * Converting 10 milliseconds to seconds truncates to 0, so this default is 0.
         */
        private val DEFAULT_TIMEOUT_SECONDS: Long = TimeUnit.SECONDS.convert(10, TimeUnit.MILLISECONDS)

        fun createDefault(): WebSocketConnector {
            return DefaultMessageFactory.INSTANCE
        }

        val defaultTimeoutSeconds: Long
            get() {
                return DEFAULT_TIMEOUT_SECONDS
            }
    }
}
