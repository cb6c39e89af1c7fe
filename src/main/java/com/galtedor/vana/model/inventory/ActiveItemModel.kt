/*
 * Holds one active item's times and computes its remaining life against the current UTC clock, so
 * each read of the derived properties can give a different value.
 */
package com.galtedor.vana.model.inventory

import androidx.annotation.Keep

import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

@Keep
data class ActiveItemModel(
    val count: Int,
    val activationTime: LocalDateTime?,
    val expirationTime: LocalDateTime?,
    val type: InventoryItemType?,
    val nextActivationTime: LocalDateTime?,
    val duration: Long = 0
) {

    /**
     * Uses whole seconds times 1000, so fractional seconds are dropped; the result is negative
     * once this time has passed.
     */
    private fun LocalDateTime.betweenCurrentTime(): Long /* Milliseconds */ {
        val now = LocalDateTime.now(ZoneOffset.UTC)
        return Duration.between(now, this).let { it.seconds * 1000 }
    }

    val remainingExpirationMillis: Long
        get() = when {
            expirationTime != null -> {
                expirationTime.betweenCurrentTime()
                    .takeIf { it > 0L } ?: 0L
            }

            else -> 0L
        }

    /**
     * A null expiration counts as active with no end, even though remainingExpirationMillis
     * reports 0 for it.
     */
    val isActive: Boolean
        get() = when {
            expirationTime == null -> true
            else -> remainingExpirationMillis > 0L
        }
}
