/*
 * Defines a key-based contract for tracking the load state of RxJava streams, with a factory that
 * returns a new ApiCache on each call. The extension functions forward to the three abstract
 * manage methods: Single goes to manageObservable, Observable goes to manageSingle, and
 * Completable goes to manageCompletable. Besides load states, the contract stores cached strings,
 * subscriptions, refresh subjects and per-key page totals. A paged variant flattens a stream of
 * PageModel into lists of items.
 */
package com.galtedor.vana.state

import com.galtedor.vana.model.PageModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

interface StateManager {
    companion object Factory {
        fun create(): StateManager {
            return ApiCache()
        }
    }

    enum class LoadState {
        Uninitialized, Loading, Success, Fail
    }

    fun <T> manageObservable(
        observable: Single<T>,
        key: String,
        shouldForceRefresh: Boolean,
        refreshCondition: Subject<LoadState>
    ): Single<T>

    fun <T> manageSingle(
        observable: Observable<T>,
        key: String,
        shouldForceRefresh: Boolean,
        refreshCondition: Subject<LoadState>?
    ): Observable<T>

    fun manageCompletable(
        completable: Completable,
        key: String,
        shouldForceRefresh: Boolean,
        refreshCondition: Subject<LoadState>
    ): Completable

    /**
     * When no subject is passed, a new PublishSubject is created here, so the caller holds no
     * reference and cannot observe the states pushed to it.
     */
    fun <T> Single<T>.manageStates(
        key: String,
        shouldForceRefresh: Boolean = false,
        subject: Subject<LoadState>? = null
    ): Single<T> = manageObservable(this, key, shouldForceRefresh, subject ?: PublishSubject.create())

    /**
     * Unlike the Single and Completable variants, a null subject is passed through unchanged,
     * which manageSingle accepts as nullable.
     */
    fun <T> Observable<T>.manageStates(
        key: String,
        shouldForceRefresh: Boolean = false,
        subject: Subject<LoadState>? = null
    ): Observable<T> = manageSingle(this, key, shouldForceRefresh, subject)

    /**
     * Same fallback as the Single variant: without a subject, a fresh PublishSubject is created
     * that only this call can see.
     */
    fun Completable.manageStates(
        key: String,
        shouldForceRefresh: Boolean = false,
        subject: Subject<LoadState>? = null
    ): Completable = manageCompletable(this, key, shouldForceRefresh, subject ?: PublishSubject.create())

    /**
     * These convenience overloads use the defaults of the extensions: no forced refresh and no
     * caller-supplied subject.
     */
    fun <T> manageStates(observable: Single<T>, key: String): Single<T> = observable.manageStates(key)

    fun <T> manageStates(observable: Observable<T>, key: String): Observable<T> = observable.manageStates(key)

    fun manageStates(completable: Completable, key: String): Completable = completable.manageStates(key)

    fun putString(key: String, value: String?)

    fun hasState(key: String): Boolean

    fun clearState(key: String)

    /**
     * refreshCondition defaults to null, so a state can be recorded without attaching any subject.
     */
    fun putState(key: String, loadState: LoadState, refreshCondition: Subject<LoadState>? = null)

    fun getState(key: String): LoadState

    fun getSubscription(key: String): Disposable?

    fun getCachedString(key: String): String?

    fun <T> manageStatesPaged(observable: Observable<PageModel<T>>, key: String): Observable<List<T>>

    /**
     * The page total is stored per key, separately from LoadState.
     */
    fun setPageTotal(key: String, total: Int)

    /**
     * Reads back the value stored by setPageTotal for the same key.
     */
    fun getPageTotal(key: String): Int
}
