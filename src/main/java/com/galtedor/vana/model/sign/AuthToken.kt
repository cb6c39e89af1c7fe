/*
 * Pairs a token string with an expiry time behind an interface whose only implementation is
 * private. Callers get instances solely through create or empty.
 */
package com.galtedor.vana.model.sign

import org.threeten.bp.LocalDateTime

/**
 * Authentication token together with its expiry time.
 */
interface AuthToken {
    val token: String?
    val expireTime: LocalDateTime?

    companion object AuthTokenFactory {
        private val EMPTY: AuthToken = TokenImpl("", LocalDateTime.MIN)

        fun create(token: String?, expireTime: LocalDateTime?): AuthToken = TokenImpl(
            token,
            expireTime
        )

        // Returns the same shared instance on every call instead of building a new one.
        fun empty(): AuthToken = EMPTY

        // As a data class it compares by token and expiry, so two created tokens with equal values
        // are equal.
        private data class TokenImpl(
            override val token: String?,
            override val expireTime: LocalDateTime?
        ) : AuthToken {
            override fun toString(): String = "Impl(token=$token, expireTime=$expireTime)"
        }
    }

}
