/*
 * Logs any Throwable with Timber.e and also serves as a (Throwable) -> Unit callback.
 */
package com.galtedor.vana.ui.home.discover

import timber.log.Timber

object ErrorLogFunction : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        logError(error)
    }

    fun logError(error: Throwable) {
        Timber.e(error)
    }
}
