package com.galtedor.vana.util.retry

import com.galtedor.vana.rx.RxSingles
import com.galtedor.vana.exception.HttpDataSourceException
import io.reactivex.Single

/**
 * A [RetryPolicy] implements the retry policy for special case HTTP status code handling.
 */
interface RetryPolicy {
    /**
     * Retry everything but UNAUTHORIZED(401)
     */
    fun <T> retryUnlessUnauthorized(single : Single<T>) : Single<T> {
        // Any error that is not an HTTP 401 is retried with back-off; a 401 fails at once.
        return RxSingles.exponentialBackOff(single) { t ->
            t !is HttpDataSourceException || t.errorResponseCode != 401
        }
    }
}
