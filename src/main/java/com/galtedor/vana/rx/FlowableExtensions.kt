/*
 * Binds Flowables to an owner's lifecycle and subscribes them with errors logged through Timber.e
 * rather than left unhandled.
 */
package com.galtedor.vana.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.FlowableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Flowable
import timber.log.Timber

/**
 * Subscriptions made on the returned proxy are disposed when the owner reaches ON_DESTROY.
 */
fun <T> Flowable<T>.autoDisposeOnDestroy(owner: LifecycleOwner): FlowableSubscribeProxy<T> {
    return if (Lifecycle.Event.ON_DESTROY == null) this.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner))) else this.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
}

/**
 * Values go to the handler, which ignores them by default; errors are only logged.
 */
fun <T> Flowable<T>.subscribeEmptyError(receiverHandler: (T) -> Unit = {}) = subscribe(receiverHandler, Timber::e)

fun <T> FlowableSubscribeProxy<T>.subscribeEmptyError(receiverHandler: (T) -> Unit = {}) = subscribe(receiverHandler, Timber::e)
