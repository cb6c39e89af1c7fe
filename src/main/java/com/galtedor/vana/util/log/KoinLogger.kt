package com.galtedor.vana.util.log

import org.koin.core.logger.Level
import org.koin.core.logger.Logger
import timber.log.Timber

/**
 * Koin logger that reports INFO and ERROR messages to the app's log.
 */
class KoinLogger : Logger {
    companion object Factory {
        /**
         * Debug builds pass DEBUG as the minimum level, others INFO.
         */
        fun create(debug : Boolean): KoinLogger = KoinLogger(if(debug) Level.DEBUG else Level.INFO)
    }

    private constructor(level : Level) : super(level)

    override fun log(level : Level, msg : String) {
        // Forwards only messages at or above the configured level.
        if (this.level <= level) logMessage(msg, level)
    }

    private fun logMessage(msg : String, level : Level) {
        // Branches on the message's level and writes the message text under the Koin tag.
        when (level) {
            // Debug messages are not reported.
            Level.DEBUG -> {}
            Level.INFO -> Timber.tag("[Koin]").i(msg)
            Level.ERROR -> Timber.tag("[Koin]").e(msg)
        }
    }
}
