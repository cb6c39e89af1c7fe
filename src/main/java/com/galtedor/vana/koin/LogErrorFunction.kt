package com.galtedor.vana.koin

import timber.log.Timber

/**
 * Every throwable passed in is forwarded to Timber::e.
 */
object LogErrorFunction : (Throwable) -> Unit by Timber::e
