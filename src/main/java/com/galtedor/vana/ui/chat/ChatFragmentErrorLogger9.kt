package com.galtedor.vana.ui.chat

/**
 * Forwards every error to r.a.a.b; nothing is rethrown, so the caller's stream sees no failure.
 */
object ChatFragmentErrorLogger9 : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    r.a.a.b(error)
  }
}
