/*
 * Works out whether an item is active, how long it has left and how long it runs, using optional
 * start and expiry times checked against the current UTC clock on every read. TimedBase holds that
 * logic, and both Item and the private Impl extend it. isEmpty can only judge instances of
 * TimedBase. createDefault picks a counted Item for purchasable types and a bare timed item for
 * the rest.
 */
package com.galtedor.vana.model.badge

import com.galtedor.vana.util.date.millisBetween
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import timber.log.Timber

interface TimedItem {

    val type: ItemType
    val activationRemainingMs: Long
    val durationMs: Long
    val isActive: Boolean

    companion object Factory {

        fun create(
            type: ItemType,
            startedAt: LocalDateTime?,
            expiresAt: LocalDateTime?,
            activatedAt: LocalDateTime?
        ): TimedItem =
            Impl(
                type,
                startedAt,
                expiresAt,
                activatedAt
            )

        /**
         * HEART is purchasable, so it gets a counted Item with count 0, while SLIDE_PLUS gets a
         * timed item with no times.
         */
        fun createDefault(type: ItemType): TimedItem =
            when (PurchasableItem.hasItem(type)) {
                true -> Item.createEmpty(type)
                else -> create(type, null, null, null)
            }

        /**
         * Anything not built on TimedBase logs a warning and counts as not empty. For types known
         * to SlideProduct, only zero remaining time and zero duration matter; other types must
         * also be inactive.
         */
        fun isEmpty(i: TimedItem): Boolean {
            return when (i is TimedBase) {
                true -> when (SlideProduct.isKnownItemType(i.type)) {
                    true -> i.activationRemainingMs == 0L && i.durationMs == 0L
                    false -> !i.isActive && i.activationRemainingMs == 0L && i.durationMs == 0L
                }
                else -> {
                    Timber.w("Unable to define emptiness of $i. It is not derived from ${TimedBase::class}.")
                    false
                }
            }
        }

        abstract class TimedBase(
            private val startedAt: LocalDateTime?,
            private val expiresAt: LocalDateTime?,
            activatedAt: LocalDateTime?
        ) : TimedItem {

            /**
             * Keeps whole seconds only, so 1.7 seconds left reads as 1000 ms. Times in the past
             * come out negative.
             */
            private fun LocalDateTime.getMsUntil(): Long =
                Duration.between(LocalDateTime.now(ZoneOffset.UTC), this).seconds * 1000

            override val activationRemainingMs: Long
                get() = expiresAt?.let { it.getMsUntil() }?.takeIf { it > 0 } ?: 0L

            override val durationMs: Long
                get() = startedAt?.let { it.millisBetween(expiresAt ?: LocalDateTime.now(ZoneOffset.UTC)) } ?: 0L

            override val isActive: Boolean
                get() = when (Perk.hasPerk(type)) {
                    true -> startedAt != null || activationRemainingMs > 0
                    else -> activationRemainingMs > 0
                }
        }

        private data class Impl(
            override val type: ItemType,
            private val startedAt: LocalDateTime?,
            private val expiresAt: LocalDateTime?,
            private val activatedAt: LocalDateTime?
        ) : TimedBase(
            startedAt,
            expiresAt,
            activatedAt
        ) {

            override fun toString(): String =
                "Item(type=$type, isActive=$isActive, activationExpiredTimeMs=$activationRemainingMs, durationMs=$durationMs)"
        }
    }
}
