/*
 * Provides delayed actions that run on the main thread, optionally cancelled when a LifecycleOwner
 * is destroyed. It also offers small checks on Disposables and Subjects, built around one shared
 * no-op Disposable and one shared error logger.
 */
package com.galtedor.vana.rx

import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import timber.log.Timber

object RxTimers {

/**
 * Returns Disposable that does nothing on dispose.
 */
@JvmStatic
fun emptyDisposable(): Disposable = EMPTY_DISPOSABLE

/**
 * Returns logger which logs exceptions.
 */
@JvmStatic
fun getErrorLogger(): Consumer<Throwable> = ERROR_LOGGER

@JvmField
val errorLogger: Consumer<Throwable> = ERROR_LOGGER

/**
 * Checks if subject is present and active.
 */
@JvmStatic
fun <T> isActive(subject: Subject<T>?): Boolean = subject != null && !subject.hasComplete() && !subject.hasThrowable()

/**
 * Compares by identity with the shared EMPTY_DISPOSABLE, since that object overrides no equals.
 */
@JvmStatic
fun isEmptyDisposable(disposable: Disposable): Boolean = disposable == EMPTY_DISPOSABLE

/**
 * Checks if Disposable is active: present, not the empty one and not disposed yet.
 */
@JvmStatic
fun isLive(disposable: Disposable?): Boolean = disposable != null && !isEmptyDisposable(disposable) && !disposable.isDisposed()

/**
 * Observable.timer emits once after delay milliseconds on the computation scheduler. The action
 * then runs on the main thread, and errors go to Timber. Only the returned Disposable can cancel
 * it before it fires.
 */
@JvmStatic
fun runDelayed(
    delay: Long,
    action: () -> Unit
): Disposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe({ action() }, Timber::e)

@JvmStatic
fun runDelayedWithLifecycle(lifecycleOwner: LifecycleOwner, delay: Long, action: () -> Unit): Disposable =
    RxUtils.autoDisposeOnDestroy(
        Observable.timer(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()),
        lifecycleOwner
    )
        .subscribe({ action() }, Timber::e)
}

fun LifecycleOwner.runDelayedWithLifecycle(delay: Long, action: () -> Unit): Disposable =
    RxTimers.runDelayedWithLifecycle(this, delay, action)

/**
 * Reports isDisposed as true, so isLive treats it as not live even without the identity check.
 */
private val EMPTY_DISPOSABLE: Disposable = object : Disposable {
  override fun dispose() {}

  override fun isDisposed(): Boolean = true
}

private val ERROR_LOGGER: Consumer<Throwable> = ErrorLogConsumer

private object ErrorLogConsumer : Consumer<Throwable> {
  override fun accept(t: Throwable): Unit = Timber.e(t)
}
