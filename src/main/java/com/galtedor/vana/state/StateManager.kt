package com.galtedor.vana.state

import com.galtedor.vana.model.PageModel
import i.a.b0
import i.a.c
import i.a.e1.e_2
import i.a.k0

/**
 * Tracks load state per string key for reactive calls, so callers can skip or force repeated
 * loads.
 */
interface StateManager {
    companion object {
        fun create(): StateManager {
            // Every call returns a new instance, so state is not shared between managers.
            return ApiCache()
        }
    }

    enum class LoadState {
        Uninitialized, Loading, Success, Fail
    }

    /**
     * With shouldForceRefresh false, refreshCondition is handed the current LoadState when
     * deciding whether to resubscribe.
     */
    fun <T> manageStates(
        observable: k0<T>,
        key: String,
        shouldForceRefresh: Boolean = false,
        refreshCondition: e_2<LoadState>? = null
    ): k0<T>

    fun <T> manageStates(
        observable: b0<T>,
        key: String,
        shouldForceRefresh: Boolean = false,
        refreshCondition: e_2<LoadState>? = null
    ): b0<T>

    fun manageStates(
        completable: c,
        key: String,
        shouldForceRefresh: Boolean = false,
        refreshCondition: e_2<LoadState>? = null
    ): c

    fun putString(key: String, value: String)

    fun hasState(key: String): Boolean

    fun clearState(key: String)

    fun putState(key: String, loadState: LoadState, refreshCondition: e_2<LoadState>? = null)

    fun getState(key: String): LoadState

    fun getSubscription(key: String): i.a.t0.b

    fun getCachedString(key: String): String?

    fun <T> manageStatesPaged(observable: b0<PageModel<T>>, key: String): b0<List<T>>

    /**
     * The retry count is stored per key, separately from LoadState.
     */
    fun setRetryCount(key: String, retryCount: Int)

    fun getRetryCount(key: String): Int
}
