package com.galtedor.vana.ui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.galtedor.vana.state.StateManager
import com.galtedor.vana.model.PageModel
import i.a.b0
import i.a.c
import i.a.e1.e_2
import i.a.k0

/**
 * Forwards every StateManager call to one delegate per view model, so load states and retry counts
 * live as long as the view model.
 */
abstract class BaseViewModel : ViewModel(), LifecycleObserver, StateManager {
    private val delegate: StateManager = StateManager.factory()
    private val disposables = i.a.t0.a()

    /**
     * Also bound to ON_DESTROY, so when registered as a lifecycle observer the subscriptions are
     * dropped at host destruction as well as when the store clears the view model.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onCleared() {
        super.onCleared()
        // dispose() is final: anything added afterwards is disposed at once, so do not reuse the
        // view model after clearing.
        disposables.dispose()
    }

    /**
     * Returns the same disposable so callers can keep a handle while the composite owns its
     * release.
     */
    protected fun addDisposable(disposable: i.a.t0.b): i.a.t0.b = disposable.also { disposables.b(it) }

    override fun getSubscription(key: String) = delegate.getSubscription(key)

    override fun <T> manageObservable(
        single: k0<T>,
        key: String,
        flag: Boolean,
        consumer: e_2<StateManager.LoadState>
    ): k0<T> = delegate.manageObservable(single, key, flag, consumer)

    override fun manageCompletable(
        completable: c,
        key: String,
        ignoreError: Boolean,
        consumer: e_2<StateManager.LoadState>
    ) = delegate.manageCompletable(completable, key, ignoreError, consumer)

    override fun getState(key: String) = delegate.getState(key)

    override fun putState(
        key: String,
        state: StateManager.LoadState,
        consumer: e_2<StateManager.LoadState>?
    ) = delegate.putState(key, state, consumer)

    override fun hasState(key: String) = delegate.hasState(key)

    override fun clearState(key: String) = delegate.clearState(key)

    override fun getRetryCount(key: String) = delegate.getRetryCount(key)

    override fun setRetryCount(key: String, count: Int) = delegate.setRetryCount(key, count)

    override fun <T> manageSingle(
        observable: b0<T>,
        key: String,
        ignoreError: Boolean,
        consumer: e_2<StateManager.LoadState>?
    ) = delegate.manageSingle(observable, key, ignoreError, consumer)

    override fun <T> manageStatesPaged(pageObservable: b0<PageModel<T>>, key: String) =
        delegate.manageStatesPaged(pageObservable, key)

    override fun putString(key: String, value: String) = delegate.putString(key, value)

    override fun getCachedString(key: String): String = delegate.getCachedString(key)
}
