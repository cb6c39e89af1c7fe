/*
 * Combines a counted quantity with the timing behaviour of TimedItem. The factory builds a private
 * data class that inherits the time-derived properties from TimedBase and adds only a count.
 * createEmpty gives a count of 0 with no times, so its remaining time and duration both read 0.
 */
package com.galtedor.vana.model.badge

import com.galtedor.vana.model.Countable
import org.threeten.bp.LocalDateTime

interface Item : TimedItem, Countable {

    companion object Factory {

        fun create(
            type: ItemType,
            count: Int,
            startedAt: LocalDateTime?,
            expiresAt: LocalDateTime?,
            activatedAt: LocalDateTime?
        ): Item = Impl(
            type,
            count,
            startedAt,
            expiresAt,
            activatedAt
        )

        fun createEmpty(type: ItemType): Item =
            create(
                type,
                0,
                null,
                null,
                null
            )

        private data class Impl(
            override val type: ItemType,
            override val count: Int,
            private val startedAt: LocalDateTime?,
            private val expiresAt: LocalDateTime?,
            private val activatedAt: LocalDateTime?
        ) : TimedItem.Factory.TimedBase(startedAt, expiresAt, activatedAt), Item {

            // Replaces the generated data class text so it shows computed state instead of the raw
            // private timestamps. Because that state depends on the clock, two calls can print
            // different values.
            override fun toString(): String =
                "Item(type=$type, count=$count, isActive=$isActive, activationExpiredTimeMs=$activationRemainingMs, durationMs=$durationMs)"
        }
    }
}
