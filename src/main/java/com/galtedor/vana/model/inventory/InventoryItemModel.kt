/*
 * Holds one owned inventory item and derives countdowns to its expiry and its next activation from
 * the current UTC clock. Stored times are read as UTC wall-clock values, and past times clamp to
 * 0.
 */
package com.galtedor.vana.model.inventory

import androidx.annotation.Keep

import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

@Keep
data class InventoryItemModel(
    val count: Int,
    val activationTime: LocalDateTime?,
    val expirationTime: LocalDateTime?,
    val type: InventoryItemType?,
    val nextActivationTime: LocalDateTime?,
    val duration: Long = 0
) {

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
     * The same clamping as expiry applies: for example, a next activation 30 s ago gives 0, not
     * -30000.
     */
    val remainingUntilNextActivation: Long
        get() = when {
            nextActivationTime != null -> {
                nextActivationTime.betweenCurrentTime()
                    .takeIf { it > 0L } ?: 0L
            }

            else -> 0L
        }

    /**
     * A null expiration gives 0 remaining, so such an item is active only when count is -1.
     */
    val isActive: Boolean
        get() = remainingExpirationMillis > 0L || count == -1
}
