/*
 * Lists the item types that can be bought, each with two flags, and lets callers test or look up a
 * type by scanning the constants. TimedItem.createDefault relies on hasItem to decide whether a
 * default item carries a count.
 */
package com.galtedor.vana.model.badge

@Deprecated("local 정책에 의존하지 말고 server dependent 하도록 수정할 것")
enum class PurchasableItem(
    val itemType: ItemType,
    val isVideoRewardExpandable: Boolean,
    val isSaleInMeteredProduct: Boolean
) {

    HEART(
        ItemType.HEART,
        isVideoRewardExpandable = true,
        isSaleInMeteredProduct = false
    ),

    BOOST(
        ItemType.BOOST,
        isVideoRewardExpandable = false,
        isSaleInMeteredProduct = true
    ),

    DOUBLE_HEART(
        ItemType.DOUBLE_HEART,
        isVideoRewardExpandable = true,
        isSaleInMeteredProduct = true
    ),

    RE_CALL(
        ItemType.RE_CALL,
        isVideoRewardExpandable = false,
        isSaleInMeteredProduct = true
    ),

    EXPRESS_DM(
        ItemType.EXPRESS_DM,
        isVideoRewardExpandable = false,
        isSaleInMeteredProduct = true
    );

    companion object {

        fun hasItem(itemType: ItemType): Boolean {
            return fromItemType(itemType) != null
        }

        fun fromItemType(itemType: ItemType): PurchasableItem? {
            // Returns the first match. A type that is not listed, such as SLIDE_PLUS, gives null.
            return values().find { it.itemType == itemType }
        }

        fun listItemTypes(): List<ItemType> {
            // Gives the types in declaration order: HEART, BOOST, DOUBLE_HEART, RE_CALL,
            // EXPRESS_DM.
            return values().map { it.itemType }
        }
    }
}
