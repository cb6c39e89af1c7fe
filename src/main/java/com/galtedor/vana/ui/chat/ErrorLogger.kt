package com.galtedor.vana.ui.chat

/**
 * Forwards any throwable to r.a.a.b; nothing is rethrown or swallowed beyond that.
 */
object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        r.a.a.b(err)
    }
}
