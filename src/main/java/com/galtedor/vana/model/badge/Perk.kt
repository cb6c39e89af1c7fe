/*
 * Marks which item types count as perks; lookups fall back to UNDEFINED instead of returning null.
 */
package com.galtedor.vana.model.badge

enum class Perk(
    val itemType: ItemType
) {

    BOOST(ItemType.BOOST),
    UNCOVER_LIKES_ME(ItemType.UNCOVER_LIKES_ME),
    GET_PEER_ONLINE_STATUS(ItemType.GET_PEER_ONLINE_STATUS),
    SLIDE_PLUS(ItemType.SLIDE_PLUS),
    SLIDE_PREMIUM(ItemType.SLIDE_PREMIUM),
    VIDEO_REWARD(ItemType.VIDEO_REWARD),
    UNDEFINED(ItemType.UNDEFINED);

    companion object {
        /**
         * HEART finds no matching constant and falls back to UNDEFINED, so this returns false.
         * ItemType.UNDEFINED matches Perk.UNDEFINED and also gives false.
         */
        fun hasPerk(itemType: ItemType): Boolean {
            return fromItemType(itemType) != UNDEFINED
        }

        fun fromItemType(itemType: ItemType) =
            values().firstOrNull { it.itemType == itemType }
                ?: UNDEFINED
    }
}
