/*
 * Passes each call down the chain and shows a toast when the call fails. A response with a
 * server-error code (as judged by isServerErrorCode) triggers a toast but is still returned
 * unchanged. A socket timeout or any other IOException triggers a toast and is then rethrown.
 * Cancelled calls are rethrown without a toast. In debug mode each message also carries the
 * request path.
 */
package com.galtedor.vana.net

import androidx.annotation.StringRes
import com.galtedor.vana.common.R
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.util.http.isServerErrorCode
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Interceptor for showing errors from api as a toast
 */
class ApiErrorInterceptor(
    private val messageDisplay: ToastDisplay,
    private val debugMode: Boolean
) : Interceptor {
  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {

    // In this interceptor, any request which gets a server error or a networking error will be shown a toast.
    fun Request.requestPath() = url.pathSegments.joinToString("/")
    // Formats the message only when arguments are given, so a resource with no arguments is shown
    // as is and a stray format specifier in it cannot make String.format throw.
    fun showError(@StringRes resId: Int, vararg args: Any?) {
      val errorMessage = messageDisplay.context.getString(resId)
      when {
        args.isEmpty() -> messageDisplay.show(errorMessage)
        else -> messageDisplay.show(String.format(errorMessage, *args))
      }
    }

    val request = chain.request()
    try {
      // The toast is only a side effect: the caller always gets the original response back,
      // whatever its code.
      return chain.proceed(request).also {
        it.code.takeIf {
          it.isServerErrorCode()
        }?.let {
          when {
            // The argument combines the code and the path, with no leading slash and no query; for
            // example, 503 on /v1/users gives "503: v1/users".
            debugMode -> showError(R.string.api_error_debug_1, "$it: ${request.requestPath()}")
            else -> showError(R.string.api_error_1, it)
          }
        }
      }
    } catch (t: SocketTimeoutException) {
      // This catch must come before the IOException one. SocketTimeoutException is an
      // InterruptedIOException, which CancellationChecker would treat as a cancellation and so
      // show no toast.
      when {
        debugMode -> showError(R.string.api_error_debug_2, request.requestPath())
        else -> showError(R.string.api_error_2)
      }
      throw t
    } catch (t: IOException) {
      when {
        // Cancelled or interrupted calls are rethrown at once, so no error toast appears for them.
        CancellationChecker.isCancellation(t) -> throw t
        else -> Unit
      }
      when {
        debugMode -> showError(R.string.api_error_debug_3, request.requestPath())
        else -> showError(R.string.api_error_3)
      }
      // The exception is rethrown so the caller still sees the failure after the toast.
      throw t
    }
  }
}
