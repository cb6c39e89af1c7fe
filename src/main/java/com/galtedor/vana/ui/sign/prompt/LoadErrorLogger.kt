package com.galtedor.vana.ui.sign.prompt

import r.a.a

/**
 * Logs category-loading errors. Holds no state, so one shared instance serves all.
 */
class LoadErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        a.b(e)
    }

    companion object {
        val instance = LoadErrorLogger()
    }
}
