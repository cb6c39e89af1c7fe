package com.galtedor.vana.ui.chat

/**
 * Forwards any throwable to r.a.a.b with no further handling.
 */
object RequestErrorLogger : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        r.a.a.b(err)
    }
}
