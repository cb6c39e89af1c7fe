/*
 * Marks a Throwable as retryable only when it is an HttpException whose status
 * HttpErrors.isServerErrorCode accepts; everything else returns false.
 */
package com.galtedor.vana.data

import com.galtedor.vana.util.http.HttpErrors
import retrofit2.HttpException

object RetryableErrorPredicate : (Throwable) -> Boolean {

    override fun invoke(throwable: Throwable): Boolean {
        return isRetryableHttpError(throwable)
    }

    private fun isRetryableHttpError(throwable: Throwable): Boolean {
        return throwable is HttpException && HttpErrors.isServerErrorCode(throwable.code())
    }
}
