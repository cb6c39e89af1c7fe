/*
 * Maps subscription item types onto a small product enum and back to the older SubscriptionTier,
 * with UNDEFINED absorbing any unknown input.
 */
package com.galtedor.vana.model.badge

import com.galtedor.vana.model.billing.SubscriptionTier

enum class SlideProduct(val itemType: ItemType) {
    SLIDE_PLUS(ItemType.SLIDE_PLUS),
    SLIDE_PREMIUM(ItemType.SLIDE_PREMIUM),
    UNDEFINED(ItemType.UNDEFINED);

    val isSubscriber: Boolean get() = this == SLIDE_PLUS || this == SLIDE_PREMIUM

    fun toOldType(): SubscriptionTier = when (this) {
        SLIDE_PLUS -> SubscriptionTier.SLIDE_PLUS
        SLIDE_PREMIUM -> SubscriptionTier.SLIDE_PREMIUM
        UNDEFINED -> SubscriptionTier.UNDEFINED
    }

    companion object {
        fun isKnownItemType(item: ItemType?): Boolean = fromItemType(item) != UNDEFINED

        /**
         * Scans the constants in order; a null or unmatched item yields UNDEFINED, so
         * isKnownItemType is false for it.
         */
        fun fromItemType(item: ItemType?): SlideProduct =
            values().firstOrNull { it.itemType == item } ?: UNDEFINED
    }
}
