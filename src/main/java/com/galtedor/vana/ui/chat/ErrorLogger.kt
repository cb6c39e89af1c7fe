package com.galtedor.vana.ui.chat

import timber.log.Timber

/**
 * Forwards any throwable to Timber.e; nothing is rethrown or swallowed beyond that.
 */
object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        Timber.e(err)
    }
}
