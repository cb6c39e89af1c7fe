/*
 * Error callback that logs a failed category load through Timber at error level.
 */
package com.galtedor.vana.ui.sign.prompt

import timber.log.Timber

class LoadErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.e(e)
    }

    companion object {
        val instance = LoadErrorLogger()
    }
}
