package com.galtedor.vana.util.http

import com.galtedor.vana.exception.HttpDataSourceException
import retrofit2.HttpException

object HttpErrors {

    @JvmStatic
    fun isClientErrorCode(code: Int): Boolean = code in 400..499

    @JvmStatic
    fun isServerErrorCode(code: Int): Boolean = code in 500..599

    /**
     * True for an HTTP failure whose status is 4xx; other errors, network ones included, give false.
     */
    @JvmStatic
    fun isHttpClientError(throwable: Throwable): Boolean = when (throwable) {
        is HttpDataSourceException -> isClientErrorCode(throwable.errorResponseCode)
        is HttpException -> isClientErrorCode(throwable.code())
        else -> false
    }
}

fun Int.isServerErrorCode(): Boolean = HttpErrors.isServerErrorCode(this)

fun Throwable.isHttpClientError(): Boolean = HttpErrors.isHttpClientError(this)
