package com.galtedor.vana.net

import java.io.IOException
import java.io.InterruptedIOException

/**
 * Checks whether an error comes from a cancelled or interrupted call
 */
object CancellationChecker {
  fun isCancellation(e: Throwable): Boolean {
    // Matches the exact message "Canceled" or any InterruptedIOException, which includes
    // SocketTimeoutException.
    return (e is IOException && e.message == "Canceled") || e is InterruptedIOException
  }
}
