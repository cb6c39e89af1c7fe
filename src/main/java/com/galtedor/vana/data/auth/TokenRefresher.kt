package com.galtedor.vana.data.auth

import com.galtedor.vana.data.AuthTokenStore
import com.galtedor.vana.data.user.remote.UserService
import com.galtedor.vana.data.user.remote.response.AuthResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.koin.core.KoinComponent

/**
 * Performs Access Token refresh.
 */
internal class TokenRefresher : KoinComponent {

    private val userService: UserService by getKoin().rootScope.let { scope -> lazy { scope.get<UserService>() } }

    private val lastRefreshTime = AtomicLong(0L)

    private val lock = ReentrantLock()

    private var pendingRefresh: Observable<AuthResponse>? = null

    /**
     * Request Access Token refresh using the given Refresh Token.
     */
    private fun requestRefresh(refreshToken: String): Observable<AuthResponse> {
        return userService
                .refreshToken(refreshToken = refreshToken)
                .toObservable()
    }

    /**
     * Clear [pendingRefresh]
     */
    private fun clearPending() {
        lock.withLock {
            pendingRefresh = null
        }
    }

    /**
     * Request Access Token refresh. Same request will be reused to prevent multiple requests.
     *
     * @see AuthTokenStore.currentUser
     */
    internal fun refreshAuth(): Observable<AuthResponse> {
        val refreshToken = AuthTokenStore.refreshToken.orEmpty()

        val refresh = lock.withLock {

            if (pendingRefresh == null) {
                // Built and stored under the lock so concurrent callers share one upstream request
                // instead of each firing a refresh.
                pendingRefresh = requestRefresh(refreshToken = refreshToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            AuthTokenStore.updateAuth(it)
                            // Stamped after the store update, so isRefreshedBefore turns false
                            // only once the new token is saved.
                            lastRefreshTime.set(System.currentTimeMillis())

                            // Cleared only on success; an error leaves this stream cached, so
                            // later calls keep getting the failed one.
                            clearPending()
                        }
                        .share()
            }
            pendingRefresh!!
        }

        // Read under the lock, so a refresh completing on another thread cannot null the field first.
        return refresh
    }

    /**
     * Check if the Access Token was refreshed before the given time.
     */
    fun isRefreshedBefore(time: Long): Boolean {
        // Stays true for any positive time until the first successful refresh, because the stamp
        // starts at 0.
        return lastRefreshTime.get() < time
    }
}
