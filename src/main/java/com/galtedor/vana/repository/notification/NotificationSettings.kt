package com.galtedor.vana.repository.notification

import io.reactivex.Single

/**
 * Discover's onboarding-guide switches, kept in the server settings.
 */
interface NotificationSettings {

    fun observeEnabled(): Single<Boolean>

    fun enable()

    fun disable()

    fun setEnabled(enabled: Boolean)

    fun isEnabled(): Boolean

    fun observeDisabled(): Single<Boolean>

    fun observeAdActive(): Single<Boolean> = observeEnabled()

    fun observeReady(): Single<Boolean> = observeDisabled()

    fun trackClick() = enable()

    fun trackImpression() = disable()

    fun isBlocked(): Boolean = isEnabled()

    fun markAdShown() = setEnabled(true)

    companion object {
        /**
         * The card positions the guide may appear at, the same first ten cards Discover limits.
         */
        @JvmStatic
        fun indexRange(): IntRange = 0 until 10
    }
}
