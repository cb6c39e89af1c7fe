package com.galtedor.vana.ui.sign.prompt

import r.a.a

/**
 * Logs form-loading errors. Holds no state, so the one shared instance is reused.
 */
class SelectErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        a.b(e)
    }

    companion object {
        val instance = SelectErrorLogger()
    }
}
