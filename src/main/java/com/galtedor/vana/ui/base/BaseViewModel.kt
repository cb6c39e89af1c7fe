/*
 * Base for the app's view models, combining ViewModel, LifecycleObserver and StateManager.
 * Subscriptions registered through addDisposable are dropped in onCleared. That runs when the
 * ViewModel is cleared and, for an instance added to a lifecycle as an observer, also on that
 * owner's ON_DESTROY. Subclasses call the StateManager methods on themselves, and the key strings
 * they pass are the only link between those calls.
 */
package com.galtedor.vana.ui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.galtedor.vana.state.StateManager
import com.galtedor.vana.model.PageModel
import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.subjects.Subject
import io.reactivex.Single

/**
 * Forwards every StateManager call to one delegate per view model, so load states and page totals
 * live as long as the view model.
 */
abstract class BaseViewModel : ViewModel(), LifecycleObserver, StateManager {
    private val delegate: StateManager = StateManager.create()
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onCleared() {
        super.onCleared()
        // clear() disposes the current subscriptions but keeps the composite usable, so a view
        // model that outlives its host's ON_DESTROY (a rotation) can subscribe again.
        disposables.clear()
    }

    /**
     * Returns its argument so registration can wrap a subscribe call inline, as BaseUserViewModel
     * does in its init block.
     */
    protected fun addDisposable(disposable: io.reactivex.disposables.Disposable): io.reactivex.disposables.Disposable = disposable.also { disposables.add(it) }

    override fun getSubscription(key: String) = delegate.getSubscription(key)

    /**
     * The key, flag and consumer pass through untouched; callers get back the delegate's Single,
     * which need not be the one passed in.
     */
    override fun <T> manageObservable(
        single: Single<T>,
        key: String,
        flag: Boolean,
        consumer: Subject<StateManager.LoadState>
    ): Single<T> = delegate.manageObservable(single, key, flag, consumer)

    override fun manageCompletable(
        completable: Completable,
        key: String,
        ignoreError: Boolean,
        consumer: Subject<StateManager.LoadState>
    ) = delegate.manageCompletable(completable, key, ignoreError, consumer)

    override fun getState(key: String) = delegate.getState(key)

    override fun putState(
        key: String,
        state: StateManager.LoadState,
        consumer: Subject<StateManager.LoadState>?
    ) = delegate.putState(key, state, consumer)

    override fun hasState(key: String) = delegate.hasState(key)

    override fun clearState(key: String) = delegate.clearState(key)

    override fun getPageTotal(key: String) = delegate.getPageTotal(key)

    override fun setPageTotal(key: String, total: Int) = delegate.setPageTotal(key, total)

    override fun <T> manageSingle(
        observable: Observable<T>,
        key: String,
        ignoreError: Boolean,
        consumer: Subject<StateManager.LoadState>?
    ) = delegate.manageSingle(observable, key, ignoreError, consumer)

    override fun <T> manageStatesPaged(pageObservable: Observable<PageModel<T>>, key: String) =
        delegate.manageStatesPaged(pageObservable, key)

    /**
     * Strings cached here sit in the same delegate as load states, so they live only as long as
     * this view model.
     */
    override fun putString(key: String, value: String?) = delegate.putString(key, value)

    override fun getCachedString(key: String): String? = delegate.getCachedString(key)
}
