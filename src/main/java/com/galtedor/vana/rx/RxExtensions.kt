/*
 * Completable helpers: retry with exponential backoff, IO to main-thread scheduling, AutoDispose
 * binding to ON_DESTROY or ON_STOP, and subscribe shortcuts that differ in how errors are handled:
 * logged, logged with a fixed message, or ignored.
 */
package com.galtedor.vana.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.CompletableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * A custom "backoff" [Completable] wrapper. See [ExponentialBackOff.nextRetryDelay] for the parameter definitions.
 *
 * By default, the retry will happen on IO.
 */
fun Completable.exponentialBackOff(
        shouldRetry: ((Throwable) -> Boolean)? = null
): Completable = compose {
    // compose builds one ExponentialBackOff per call, so its retry count is shared by every
    // subscription to the result and is not reset. With the defaults, failures wait 1, 2, 4, 8 and
    // 16 seconds on the IO scheduler before resubscribing; the sixth error, at count 5 above
    // maxRetries 4, is passed downstream, as is any error shouldRetry rejects.
    it.retryWhen(ExponentialBackOff(shouldRetry = shouldRetry).flowableRetryHandler())
}

/**
 * Completion is ignored and errors are logged with the fixed message noOpSubscribe onError.
 */
fun CompletableSubscribeProxy.subscribeNoOpProxy() = subscribe({}, { Timber.e(it, "noOpSubscribe onError") })

fun Completable.subscribeNoOp() = subscribe({}, { Timber.e(it, "noOpSubscribe onError") })

fun Completable.observeOnMain() = observeOn(AndroidSchedulers.mainThread())

fun Completable.autoDisposeOnDestroy(owner: LifecycleOwner): CompletableSubscribeProxy {
    return if (Lifecycle.Event.ON_DESTROY == null) this.`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(owner))) else this.`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
}

fun Completable.autoDisposeOnStop(owner: LifecycleOwner): CompletableSubscribeProxy {
    return if (Lifecycle.Event.ON_STOP == null) this.`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(owner))) else this.`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_STOP)))
}

fun Completable.subscribeLogErrors() = subscribe({}, Timber::e)

fun Completable.subscribeOnIo() = subscribeOn(Schedulers.io())

/**
 * Subscription happens on IO, and completion or error is delivered on the main thread.
 */
fun Completable.ioToMain() = subscribeOnIo().observeOnMain()

fun Completable.subscribeEmptyError(receiverHandler: () -> Unit = {}) = subscribe(receiverHandler, Timber::e)

fun CompletableSubscribeProxy.subscribeEmptyError(receiverHandler: () -> Unit = {}) = subscribe(receiverHandler, Timber::e)

/**
 * Completion and any error are both dropped, so a failure is silent.
 */
fun Completable.subscribeIgnoringErrors() = subscribe({}, {})
