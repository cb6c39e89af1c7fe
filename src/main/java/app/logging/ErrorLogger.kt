package app.logging

import timber.log.Timber

/**
 * Logs problems found while parsing server data.
 */
object ErrorLogger {

    @JvmStatic
    fun error(t: Throwable, message: String) {
        Timber.e(t, message)
    }

    @JvmStatic
    fun warn(message: String) {
        Timber.w(message)
    }
}
