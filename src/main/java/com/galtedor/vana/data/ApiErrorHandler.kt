/*
 * Sorts a failed call's Throwable into one of several optional callbacks, so callers handle only
 * the cases they care about. Any callback left null makes that case a silent no-op. The small
 * predicates below test HttpException status codes. One of them, isAccessTokenExpired, also
 * decides the HTTP branch of the dispatcher.
 */
package com.galtedor.vana.data

import com.galtedor.vana.util.createUsGson
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException

@Throws(IOException::class)
fun handleApiError(
    throwable: Throwable,
    onTimeout: (() -> Unit)? = null,
    onIoError: ((IOException) -> Unit)? = null,
    onUnknown: (() -> Unit)? = null,
    onAccessTokenExpired: (() -> Unit)? = null,
    onApiError: ((ErrorResponse, Int) -> Unit)? = null,
) {
    // Order matters: SocketTimeoutException is a subclass of IOException, so it must be matched
    // before the IOException branch, or timeouts would reach onIoError.
    when (throwable) {
        is HttpException -> handleHttpError(
            throwable = throwable,
            onAccessTokenExpired = onAccessTokenExpired,
            onApiError = onApiError
        )
        is SocketTimeoutException -> handleTimeout(onTimeout)
        is IOException -> handleIoError(throwable, onIoError)
        else -> onUnknown?.invoke()
    }
}

@Throws(IOException::class)
private fun handleHttpError(
    throwable: HttpException,
    onAccessTokenExpired: (() -> Unit)?,
    onApiError: ((ErrorResponse, Int) -> Unit)?,
) {
    // An expired token goes only to onAccessTokenExpired, and its body is never parsed as
    // ErrorResponse.
    if (isAccessTokenExpired(throwable)) {
        onAccessTokenExpired?.invoke()
    } else {
        onApiError?.run {
            // The error body is read as a string and parsed with the US-configured Gson. A missing
            // body gives a null string, Gson returns null, and onApiError is then not called.
            // Reading the body can throw IOException, which the @Throws declares.
            val error = throwable.response()?.errorBody().let { res ->
                createUsGson().fromJson(res?.string(), ErrorResponse::class.java)
            }
            // The callback receives the parsed body and the numeric HTTP status, for example
            // (error, 422).
            error?.let { res ->
                onApiError.invoke(res, throwable.code())
            }
        }
    }
}

private fun handleIoError(throwable: IOException, onIoError: ((IOException) -> Unit)?) {
    onIoError?.invoke(throwable)
}

private fun handleTimeout(onTimeout: (() -> Unit)?) {
    onTimeout?.invoke()
}

fun isNotAcceptableOrPaymentRequired(throwable: Throwable): Boolean {
    // True for status 406 or 402 only; anything other than an HttpException is false.
    return (throwable is HttpException && throwable.code() == 406) ||
            (throwable is HttpException && throwable.code() == 402)
}

fun isNotFound(throwable: Throwable): Boolean {
    return throwable is HttpException && throwable.code() == 404
}

/**
 * Both must match: the response reason phrase must equal the exact text and the status must be
 * 401. A 401 with a different phrase counts as an ordinary API error.
 */
fun isAccessTokenExpired(throwable: HttpException): Boolean {
    // exception return "Access token is expired."
    return throwable.message() == "Access token is expired." && throwable.code() == 401
}
