package com.galtedor.vana.koin

import timber.log.Timber

/**
 * Same delegation as LogErrorFunction: forwards the throwable to Timber::e.
 */
object LogErrorConsumer : (Throwable) -> Unit by Timber::e
