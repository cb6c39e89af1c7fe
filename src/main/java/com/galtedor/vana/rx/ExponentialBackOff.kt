package com.galtedor.vana.rx

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * "backoff" minimum duration between each retry after a subscription error.
 *
 * @param maxRetries see [ExponentialBackOff.nextRetryDelay]
 * @param shouldRetry custom predicate run before [ExponentialBackOff.nextRetryDelay].
 * "backoff" is short-circuited if this lambda returns false.
 * @param multiplier see [ExponentialBackOff.nextRetryDelay]
 * @param timeUnit the time unit of the retry delay. Defaults to [TimeUnit.SECONDS] to
 * calculate delays in seconds (ie maxRetries = 4 accounts for [2**0, 2**4] seconds).
 */
class ExponentialBackOff(
        multiplier: Double = 2.0,
        timeUnit: TimeUnit = DEFAULT_BACKOFF_TIME_UNIT,
        maxRetries: Int = 4,
        shouldRetry: ((Throwable) -> Boolean)? = null
) {

    /**
     * Unit used for every delay unless the caller passes another.
     */
    companion object {
        val DEFAULT_BACKOFF_TIME_UNIT = TimeUnit.SECONDS
    }

    private val maxRetries: Int = maxRetries
    private val multiplier: Double = multiplier
    private val timeUnit: TimeUnit = timeUnit
    private val shouldRetry: ((Throwable) -> Boolean)? = shouldRetry

    /**
     * Retries done so far; one counter per instance, shared by every handler it creates until
     * reset() is called.
     */
    private var count: Int = 0

    /**
     * throws if:
     *         - [shouldRetry] returns false
     *         - [count] exceeds [maxRetries]
     * else increase [count] on each attempt.
     *
     * return formula min(multiplier ^ [count], multiplier ^ [maxRetries])
     */
    @Throws(Throwable::class)
    private fun nextRetryDelay(error: Throwable): Int {
        // The predicate runs first, so a rejected error ends retrying without touching count.
        shouldRetry?.let { shouldRetry ->
            if (!shouldRetry(error)) throw error
        }
        // Retries are allowed while count is 0..maxRetries, so the default 4 gives five retries
        // before the error is passed on.
        if (count > maxRetries) {
            throw error
        }
        // With multiplier 2.0, count 0..4 gives 1, 2, 4, 8, 16; toInt() drops any fraction, so a
        // multiplier below 1.0 can give 0 delay.
        val retryDelay = multiplier.pow(count).toInt()
        // Incremented only after the delay is computed, so the first retry uses multiplier^0 = 1.
        count++
        return retryDelay
    }

    /**
     * [Flowable.retryWhen] handler - retries [Flowable] with exponential backoff between each retry.
     * Sample (retry on error with delay 1, 2, 4, 8, 16):
     *
     * Example:
     * ```
     * flowable
     *     .retryWhen(ExponentialBackOff().flowableRetryHandler())
     *     .subscribe(::onNext, ::onError)
     * ```
     */
    fun flowableRetryHandler(): Function<Flowable<Throwable>, Publisher<*>> = Function { errors ->
        errors.flatMap { error ->
            try {
                // Each timer tick triggers one resubscription of the source; the delay is in
                // timeUnit.
                Flowable.timer(nextRetryDelay(error).toLong(), timeUnit, Schedulers.io())
            } catch (err: Throwable) {
                // Emitting the error instead of a tick makes retryWhen end the stream with that
                // error.
                Flowable.error<Long>(err)
            }
        }
    }

    /**
     * [Observable.retryWhen] handler - retries Observable with exponential backoff between each retry.
     * Sample (retry on error with delay 1, 2, 4, 8, 16):
     *
     * Example:
     * ```
     * observable
     *     .retryWhen(ExponentialBackOff(shouldRetry = ...).observableRetryHandler())
     *     .subscribe(::onNext, ::onError)
     * ```
     */
    fun observableRetryHandler(): Function<Observable<Throwable>, ObservableSource<*>> = Function { errors ->
        errors.flatMap { error ->
            try {
                // Same rule as the Flowable handler: one timer tick means one resubscription.
                Observable.timer(nextRetryDelay(error).toLong(), timeUnit, Schedulers.io())
            } catch (err: Throwable) {
                // Ends the Observable with the error that stopped the retries.
                Observable.error<Long>(err)
            }
        }
    }

    /**
     * Resets backoff delay to it's initial value.
     */
    fun reset() {
        // Later retries start again from a delay of multiplier^0.
        count = 0
    }
}
