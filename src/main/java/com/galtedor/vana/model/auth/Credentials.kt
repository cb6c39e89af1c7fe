/*
 * Holds a session's tokens and keys behind an interface that is built only through the companion
 * factory. The factory hides a private data class, so callers get value equality without depending
 * on the implementation type. Expiry is not stored as a flag but worked out from the expiry time
 * on every read.
 */
package com.galtedor.vana.model.auth

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

interface Credentials {

    val accessToken: String
    val accessTokenIssuedAt: LocalDateTime
    val accessTokenExpiredAt: LocalDateTime
    val refreshToken: String
    val firebaseInstanceToken: String
    val resourceDecryptionKey: String

    /**
     * Compares the current UTC wall time with accessTokenExpiredAt, so the stored expiry must be
     * in UTC. At exactly the expiry instant this still reads false.
     */
    val isExpired: Boolean
        get() = LocalDateTime.now(ZoneOffset.UTC).isAfter(accessTokenExpiredAt)

    companion object Factory {

        fun create(
            accessToken: String,
            accessTokenIssuedAt: LocalDateTime,
            accessTokenExpiredAt: LocalDateTime,
            refreshToken: String,
            firebaseInstanceToken: String,
            resourceDecryptionKey: String
        ): Credentials =
            Impl(
                accessToken,
                accessTokenIssuedAt,
                accessTokenExpiredAt,
                refreshToken,
                firebaseInstanceToken,
                resourceDecryptionKey
            )

        private data class Impl(
            override val accessToken: String,
            override val accessTokenIssuedAt: LocalDateTime,
            override val accessTokenExpiredAt: LocalDateTime,
            override val refreshToken: String,
            override val firebaseInstanceToken: String,
            override val resourceDecryptionKey: String
        ) : Credentials
    }
}
