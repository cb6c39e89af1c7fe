package com.galtedor.vana.ui.chat

import timber.log.Timber

/**
 * Forwards any throwable to Timber.e with no further handling.
 */
object ExceptionLogger : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        Timber.e(err)
    }
}
