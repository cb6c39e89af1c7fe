/*
 * Collects static helpers for RxJava Singles: retry with exponential back-off, switching between
 * the io scheduler and the Android main thread, AutoDispose binding to a LifecycleOwner event, and
 * terminal subscribes that drop the value and either log or swallow errors. The scheduling and
 * binding helpers return a new Single or a proxy, so they chain. The proxy-taking subscribe
 * helpers accept exactly what the autoDispose helpers return.
 */
package com.galtedor.vana.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.SingleSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

object RxSingles {

/**
 * Builds one ExponentialBackOff per call and plugs its Flowable retry handler into retryWhen.
 * shouldRetry is passed through unchanged and defaults to null. Unlike the Observable variant in
 * RxUtils, nothing resets the back-off after a success.
 */
@JvmStatic
fun <T> exponentialBackOff(source: Single<T>, shouldRetry: ((Throwable) -> Boolean)? = null): Single<T> =
    source.compose { single -> single.retryWhen(ExponentialBackOff(shouldRetry = shouldRetry).flowableRetryHandler()) }

/**
 * Just subscribe and log errors. Used when NO logic should be performed when Single emits and only error logging is need.
 */
@JvmStatic
fun subscribeProxyAndLogErrors(proxy: SingleSubscribeProxy<*>): Disposable = proxy.subscribe(NoOpOnNextSingleAlt, NoOpSubscribeSingleErrorLogAlt)

/**
 * Just subscribe and log errors. Used when NO logic should be performed when Single emits and only error logging is need.
 */
@JvmStatic
fun subscribeAndLogErrors(source: Single<*>): Disposable = source.subscribe(NoOpOnNextSingle, NoOpSubscribeSingleErrorLogger)

@JvmStatic
fun <T> observeOnMainThread(source: Single<T>): Single<T> = source.observeOn(AndroidSchedulers.mainThread())

/**
 * Returns an AutoDispose proxy that disposes the subscription when the owner reaches ON_DESTROY.
 * The pause and stop variants below differ only in the event. Subscribe through the proxy, for
 * example with subscribeProxyAndLogErrors.
 */
@JvmStatic
fun <T> autoDisposeOnDestroy(source: Single<T>, lifecycleOwner: LifecycleOwner): SingleSubscribeProxy<T> =
    source.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))

@JvmStatic
fun <T> autoDisposeOnPause(source: Single<T>, lifecycleOwner: LifecycleOwner): SingleSubscribeProxy<T> =
    source.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_PAUSE)))

@JvmStatic
fun <T> autoDisposeOnStop(source: Single<T>, lifecycleOwner: LifecycleOwner): SingleSubscribeProxy<T> =
    source.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_STOP)))

/**
 * Both consumers are empty, so the value and any error are dropped. Because an error consumer is
 * supplied, a failure does not surface as OnErrorNotImplementedException.
 */
@JvmStatic
fun <T> subscribeProxyIgnoringErrors(proxy: SingleSubscribeProxy<T>): Disposable = proxy.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer())

@JvmStatic
fun <T> subscribeIgnoringErrors(source: Single<T>): Disposable = source.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer())

@JvmStatic
fun <T> subscribeOnIo(source: Single<T>): Single<T> = source.subscribeOn(Schedulers.io())

/**
 * subscribeOn is applied before observeOn, so the upstream work runs on io and the value or error
 * arrives on the main thread.
 */
@JvmStatic
fun <T> subscribeOnIoAndObserveOnMainThread(
    source: Single<T>
): Single<T> = observeOnMainThread(subscribeOnIo(source))

/**
 * Same as subscribeOnIoAndObserveOnMainThread, under the name the callers use.
 */
@JvmStatic
fun <T> ioToMain(source: Single<T>): Single<T> = subscribeOnIoAndObserveOnMainThread(source)

@JvmStatic
fun <T> subscribeOnIoAndObserveOnIo(
    source: Single<T>
): Single<T> = source.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
}

private object NoOpOnNextSingle : Consumer<Any> {
  override fun accept(t: Any): Unit = Unit
}

private object NoOpOnNextSingleAlt : Consumer<Any> {
  override fun accept(t: Any): Unit = Unit
}

private object NoOpSubscribeSingleErrorLogger : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    Timber.e(t, "noOpSubscribe onError")
  }
}

private object NoOpSubscribeSingleErrorLogAlt : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    Timber.e(t, "noOpSubscribe onError")
  }
}
