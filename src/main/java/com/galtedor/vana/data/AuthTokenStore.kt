/*
 * Holds the access token, its expiry time in epoch milliseconds and the refresh token in one
 * process-wide instance, reached only through the companion. initialize attaches UserPrefs, loads
 * the three values from them and writes each later change back. updateAuth also passes a complete
 * session to SignInService, with the expiry converted to UTC. Until initialize is called, values
 * live only in memory, and isTokenExpired reports expired.
 */
package com.galtedor.vana.data

import com.galtedor.vana.data.user.remote.response.AuthResponse
import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.util.UserPrefs
import org.koin.core.context.GlobalContext
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

class AuthTokenStore {

    companion object {
        private val instance = AuthTokenStore()

        val refreshToken: String?
            get() = instance.refreshToken

        val accessToken: String?
            get() = instance.accessToken

        fun initialize(prefs: UserPrefs?) {
            instance.prefHelper = prefs
        }

        fun isTokenExpired(): Boolean {
            with(instance) {
                // Expired when there is no token, no expiry (0) or the expiry is already past. For
                // example, expiredAt = now + 5000 gives false, and expiredAt = now − 1 gives true.
                return accessToken == null || expiredAt == 0L || expiredAt - System.currentTimeMillis() < 0
            }
        }

        fun isLoggedIn(): Boolean {
            // Checks only that both tokens are present, not whether they have expired.
            return accessToken != null && refreshToken != null
        }

        fun updateAuth(response: AuthResponse?) {
            instance.updateFromResponse(response)
        }

        fun saveCredentials(
            token: String?,
            expiredAt: Long,
            refreshToken: String?
        ) {
            // Writes through the setters only; unlike updateAuth, this path never calls
            // persistSession.
            instance.saveCredentials(
                token = token,
                expiredAt = expiredAt,
                refreshToken = refreshToken
            )
        }
    }

    private var prefHelper: UserPrefs? = null
        set(value) {
            // The backing field is set first so the field setters below see the new prefs. Each
            // setter compares against the stored pref and writes only when the values differ.
            field = value
            accessToken = field?.unicornToken
            expiredAt = field?.unicornTokenExpires ?: 0
            refreshToken = field?.unicornTokenRefresh

            // When prefs are null, the fields fall back to null/0 and nothing is sent to
            // SignInService.
            prefHelper?.let {
                persistSession(accessToken, expiredAt, refreshToken)
            }
        }

    private var accessToken: String? = null
        set(value) {
            field = value

            // Skipping equal values avoids writing back what was just read, and with null prefs
            // there is nothing to write.
            if (prefHelper?.unicornToken == value) return
            prefHelper?.unicornToken = value
        }

    private var expiredAt: Long = 0L
        set(value) {
            field = value

            if (prefHelper?.unicornTokenExpires == value) return
            prefHelper?.unicornTokenExpires = value
        }

    private var refreshToken: String? = null
        set(value) {
            field = value

            if (prefHelper?.unicornTokenRefresh == value) return
            prefHelper?.unicornTokenRefresh = value
        }

    private fun updateFromResponse(response: AuthResponse?) {
        accessToken = response?.token
        // expiresIn is treated as seconds and turned into an absolute epoch-millisecond deadline;
        // expiresIn = 3600 gives now + 3,600,000. A null response clears all three values.
        expiredAt = if (response != null) System.currentTimeMillis() + response.expiresIn * 1000 else 0L
        refreshToken = response?.refreshToken

        persistSession(accessToken, expiredAt, refreshToken)
    }

    private fun saveCredentials(
        token: String?,
        expiredAt: Long,
        refreshToken: String?
    ) {
        accessToken = token
        this.expiredAt = expiredAt
        this.refreshToken = refreshToken
    }

    // 토큰 값이 모두 유효할 때만 만료 시각을 UTC로 변환해 저장
    private fun persistSession(token: String?, expiredAtMillis: Long, refreshToken: String?) {
        if (token.isNullOrEmpty() || expiredAtMillis <= 0 || refreshToken.isNullOrEmpty()) {
            return
        }
        // The instant is placed in the device zone and then moved to UTC, so toLocalDateTime
        // yields UTC wall-clock time. For example, 09:00 in a +09:00 zone becomes 00:00.
        val utcExpiredAt = ZonedDateTime.ofInstant(
            Instant.ofEpochMilli(expiredAtMillis),
            ZoneId.systemDefault()
        ).withZoneSameInstant(ZoneOffset.UTC)

        authRepository.saveBirthday(
            token,
            utcExpiredAt.toLocalDateTime(),
            refreshToken
        )
    }

    /**
     * Resolved from the Koin root scope on each access, so Koin must be started before any session
     * is persisted.
     */
    private val authRepository: SignInService
        get() = GlobalContext.get().koin.rootScope.get()

}
