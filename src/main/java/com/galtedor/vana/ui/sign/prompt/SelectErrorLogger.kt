/*
 * Error callback for loading the forms of a selected category; it logs the throwable through
 * Timber at error level.
 */
package com.galtedor.vana.ui.sign.prompt

import timber.log.Timber

class SelectErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.e(e)
    }

    companion object {
        val instance = SelectErrorLogger()
    }
}
