/*
 * Sealed load states where only Error carries data, a nullable cause.
 */
package com.galtedor.vana.model.result

sealed class Result {
    object Idle : Result()

    object Loading : Result()

    object Success : Result()

    object Empty : Result()

    data class Error(val throwable: Throwable?) : Result()
}
