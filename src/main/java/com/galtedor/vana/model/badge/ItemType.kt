/*
 * Lists the badge item kinds and maps them both ways to InventoryItemType. UNDEFINED has no
 * inventory counterpart, so it maps to null and is left out of listAll.
 */
package com.galtedor.vana.model.badge

import com.galtedor.vana.model.inventory.InventoryItemType

enum class ItemType {

    HEART,
    DOUBLE_HEART,
    BOOST,
    VIDEO_REWARD,
    GET_PEER_ONLINE_STATUS,
    UNCOVER_LIKES_ME,
    SLIDE_PLUS,
    SLIDE_PREMIUM,
    RE_CALL,
    EXPRESS_DM,
    UNDEFINED;

    /**
     * The when has no else, so adding a constant fails to compile until it is mapped here. Only
     * UNDEFINED yields null.
     */
    fun toInventoryItemType(): InventoryItemType? {
        return when (this) {
            HEART -> InventoryItemType.Heart
            DOUBLE_HEART -> InventoryItemType.DoubleHeart
            BOOST -> InventoryItemType.HyperMatch
            VIDEO_REWARD -> InventoryItemType.VideoReward
            GET_PEER_ONLINE_STATUS -> InventoryItemType.OnlineStatus
            UNCOVER_LIKES_ME -> InventoryItemType.HeartMe

            SLIDE_PLUS -> InventoryItemType.SLIDE_PLUS
            SLIDE_PREMIUM -> InventoryItemType.SLIDE_PREMIUM
            RE_CALL -> InventoryItemType.RETURN_CALL
            EXPRESS_DM -> InventoryItemType.DIRECT_MESSAGE

            UNDEFINED -> null
        }
    }

    companion object {
        /**
         * Keeps declaration order without UNDEFINED, so HEART comes first and EXPRESS_DM last.
         */
        fun listAll(): Iterable<ItemType> = values().filter { it != UNDEFINED }

        /**
         * The else branch sends any InventoryItemType not listed to null, so a new inventory type
         * maps to null until it is added here.
         */
        fun fromInventoryItemType(type: InventoryItemType): ItemType? {
            return when (type) {
                InventoryItemType.Heart -> HEART
                InventoryItemType.DoubleHeart -> DOUBLE_HEART
                InventoryItemType.HyperMatch -> BOOST
                InventoryItemType.VideoReward -> VIDEO_REWARD
                InventoryItemType.OnlineStatus -> GET_PEER_ONLINE_STATUS
                InventoryItemType.HeartMe -> UNCOVER_LIKES_ME


                InventoryItemType.SLIDE_PLUS -> SLIDE_PLUS
                InventoryItemType.SLIDE_PREMIUM -> SLIDE_PREMIUM
                InventoryItemType.RETURN_CALL -> RE_CALL
                InventoryItemType.DIRECT_MESSAGE -> EXPRESS_DM

                else -> null
            }
        }
    }
}
