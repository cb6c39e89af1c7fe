package com.galtedor.vana.ui.chat

import timber.log.Timber

/**
 * Forwards every error to Timber.e; nothing is rethrown, so the caller's stream sees no failure.
 */
object ChatFragmentErrorLogger7 : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    Timber.e(error)
  }
}
