/*
 * Mirrors RxSingles for RxJava Observables: retry with exponential back-off, io and main-thread
 * scheduling, AutoDispose binding to a LifecycleOwner's destroy or stop event, and subscribes that
 * discard items while logging or dropping errors. RxTimers reuses autoDisposeOnDestroy from here
 * to bind its timers to ON_DESTROY.
 */
package com.galtedor.vana.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

object RxUtils {

/**
 * One ExponentialBackOff is captured by the compose lambda and serves both the retry handler and
 * doOnNext. doOnNext calls reset on every emitted item, so the back-off state is cleared whenever
 * an item gets through after retries. Every subscription to the returned Observable shares this
 * one instance.
 */
@JvmStatic
fun <T> exponentialBackOff(source: Observable<T>, shouldRetry: ((Throwable) -> Boolean)? = null): Observable<T> =
    ExponentialBackOff(shouldRetry = shouldRetry).let { backOff ->
      source.compose { upstream -> upstream.retryWhen(backOff.observableRetryHandler()).doOnNext { backOff.reset() } }
    }

/**
 * Just subscribe and log errors. Used when NO logic should be performed when Observable emits and only error logging is need.
 */
@JvmStatic
fun subscribeProxyAndLogErrors(proxy: ObservableSubscribeProxy<*>): Disposable = proxy.subscribe(NoOpOnNextAlt, NoOpSubscribeErrorLogAlt)

/**
 * Just subscribe and log errors. Used when NO logic should be performed when Observable emits and only error logging is need.
 */
@JvmStatic
fun subscribeAndLogErrors(source: Observable<*>): Disposable = source.subscribe(NoOpOnNext, NoOpSubscribeErrorLogger)

@JvmStatic
fun <T> observeOnMainThread(source: Observable<T>): Observable<T> = source.observeOn(AndroidSchedulers.mainThread())

@JvmStatic
fun <T> autoDisposeOnDestroy(source: Observable<T>, lifecycleOwner: LifecycleOwner): ObservableSubscribeProxy<T> =
    source.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))

@JvmStatic
fun <T> autoDisposeOnStop(source: Observable<T>, lifecycleOwner: LifecycleOwner): ObservableSubscribeProxy<T> =
    source.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_STOP)))

/**
 * Empty consumers drop every item and any error. Supplying an error consumer keeps RxJava from
 * raising OnErrorNotImplementedException.
 */
@JvmStatic
fun <T> subscribeIgnoringErrors(source: Observable<T>): Disposable = source.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer())

@JvmStatic
fun <T> subscribeOnIo(source: Observable<T>): Observable<T> = source.subscribeOn(Schedulers.io())

@JvmStatic
fun <T> subscribeOnIoAndObserveOnMainThread(source: Observable<T>): Observable<T> = observeOnMainThread(subscribeOnIo(source))

/**
 * Same as subscribeOnIoAndObserveOnMainThread, under the name the callers use.
 */
@JvmStatic
fun <T> ioToMain(source: Observable<T>): Observable<T> = subscribeOnIoAndObserveOnMainThread(source)

/**
 * A third name for subscribeOnIoAndObserveOnMainThread: subscription happens on io, and items,
 * errors and completion are delivered on the main thread.
 */
@JvmStatic
fun <T> applySchedulers(source: Observable<T>): Observable<T> = subscribeOnIoAndObserveOnMainThread(source)

/**
 * Both subscription and delivery use io. observeOn still hands each item to its own io worker,
 * which may be a different thread from the one doing the upstream work.
 */
@JvmStatic
fun <T> subscribeOnIoAndObserveOnIo(source: Observable<T>): Observable<T> = source.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
}

private object NoOpOnNext : Consumer<Any> {
  override fun accept(t: Any): Unit = Unit
}

private object NoOpOnNextAlt : Consumer<Any> {
  override fun accept(t: Any): Unit = Unit
}

private object NoOpSubscribeErrorLogger : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    Timber.e(t, "noOpSubscribe onError")
  }
}

private object NoOpSubscribeErrorLogAlt : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    Timber.e(t, "noOpSubscribe onError")
  }
}
