/*
 * Helpers for Maybe: thread switching between the IO scheduler and the Android main thread,
 * AutoDispose binding to ON_DESTROY or ON_STOP, and subscriptions that log errors through Timber.
 */
package com.galtedor.vana.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.MaybeSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

fun <T> Maybe<T>.observeOnMain() = observeOn(AndroidSchedulers.mainThread())

/**
 * Disposal happens at ON_DESTROY, so the subscription is kept alive through stop and restart.
 */
fun <T> Maybe<T>.autoDisposeOnDestroy(owner: LifecycleOwner): MaybeSubscribeProxy<T> {
    return if (Lifecycle.Event.ON_DESTROY == null) this.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner))) else this.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
}

/**
 * Disposal happens at ON_STOP, so the work ends whenever the owner is stopped and a later restart
 * must subscribe again.
 */
fun <T> Maybe<T>.autoDisposeOnStop(owner: LifecycleOwner): MaybeSubscribeProxy<T> {
    return if (Lifecycle.Event.ON_STOP == null) this.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner))) else this.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_STOP)))
}

fun <T> Maybe<T>.subscribeOnIo() = subscribeOn(Schedulers.io())

/**
 * Upstream work runs on IO; observeOn comes last so success, empty and error signals reach
 * downstream on the main thread.
 */
fun <T> Maybe<T>.ioToMain() = subscribeOnIo().observeOnMain()

fun <T> Maybe<T>.subscribeEmptyError(receiverHandler: (T) -> Unit = {}) = subscribe(receiverHandler, Timber::e)

fun <T> MaybeSubscribeProxy<T>.subscribeEmptyError(receiverHandler: (T) -> Unit = {}) = subscribe(receiverHandler, Timber::e)
