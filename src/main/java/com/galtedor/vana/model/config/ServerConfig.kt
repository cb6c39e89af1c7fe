/*
 * Exposes a subset of server-provided settings through the ServerConfig interface, and its
 * companion Factory is the only place in this file that builds one. create forwards its fourteen
 * arguments into a private data class Model. Model also keeps serverTime, discoverAge,
 * discoverDistance, isOnlineEnabled and isFollowingEnabled, which callers holding only a
 * ServerConfig cannot read. Because Model is a data class, its equality covers all fourteen
 * values, the hidden ones included.
 */
package com.galtedor.vana.model.config

import de.skuzzle.semantic.Version
import org.threeten.bp.LocalDateTime

interface ServerConfig {
    /**
     * Filled from the version argument of create; null when the caller passes none.
     */
    val minVersion: Version?
    val threshold: List<List<Float>>?
    val whisperUrl: String?
    val disabledNotifications: List<PushCategory>?
    val wroteAppReview: Boolean
    val sentHeart: Boolean
    val checkedVibe: Boolean
    val serviceAgreement: Boolean
    val distancePreferenceVisible: Boolean

    companion object Factory {
        fun create(
            version: Version?,
            serverTime: LocalDateTime?,
            threshold: List<List<Float>>?,
            discoverAge: IntRange?,
            discoverDistance: IntRange?,
            isOnlineEnabled: Boolean,
            isFollowingEnabled: Boolean,
            whisperUrl: String?,
            disabledNotifications: List<PushCategory>?,
            wroteAppReview: Boolean,
            sentHeart: Boolean,
            checkedVibe: Boolean,
            serviceAgreement: Boolean,
            distancePreferenceVisible: Boolean
        ): ServerConfig {
            // Arguments are positional, so their order must match Model's constructor exactly;
            // swapping two same-typed values, such as the Booleans sentHeart and checkedVibe,
            // would still compile but store each value under the wrong property.
            return Model(
                version,
                serverTime,
                threshold,
                discoverAge,
                discoverDistance,
                isOnlineEnabled,
                isFollowingEnabled,
                whisperUrl,
                disabledNotifications,
                wroteAppReview,
                sentHeart,
                checkedVibe,
                serviceAgreement,
                distancePreferenceVisible
            )
        }

        /**
         * Private, so code outside this file reaches a Model only through create. Two instances
         * that agree on every exposed property but differ in, say, serverTime are still unequal.
         */
        private data class Model(
            override val minVersion: Version?,
            val serverTime: LocalDateTime?,
            override val threshold: List<List<Float>>?,
            val discoverAge: IntRange?,
            val discoverDistance: IntRange?,
            val isOnlineEnabled: Boolean,
            val isFollowingEnabled: Boolean,
            override val whisperUrl: String?,
            override val disabledNotifications: List<PushCategory>?,
            override val wroteAppReview: Boolean,
            override val sentHeart: Boolean,
            override val checkedVibe: Boolean,
            override val serviceAgreement: Boolean,
            override val distancePreferenceVisible: Boolean
        ) : ServerConfig
    }
}
