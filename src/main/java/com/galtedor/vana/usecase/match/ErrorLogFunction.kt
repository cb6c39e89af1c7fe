/*
 * Error handler, usable as a Kotlin function, that logs the throwable through Timber.
 */
package com.galtedor.vana.usecase.match

import timber.log.Timber

object ErrorLogFunction : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
