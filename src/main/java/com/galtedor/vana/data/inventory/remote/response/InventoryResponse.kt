/*
 * Maps the inventory JSON, whose keys Gson binds through SerializedName, into an ItemContainer
 * holding an inventory-item set and an active-item set. toItemContainer builds both sets by
 * passing each nullable field with a fixed InventoryItemType to helpers that skip absent fields
 * and convert present ones through InventoryResponseItem. The slide_plus and slide_premium fields
 * feed both sets. The HyperMatch type also appears in both, taken from hyper_match for inventory
 * items and from hyper_match_enabled for active items.
 */
package com.galtedor.vana.data.inventory.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.inventory.ActiveItemModel
import com.galtedor.vana.model.inventory.InventoryItemModel
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.inventory.ItemContainer

@Keep
data class InventoryResponse(
        @SerializedName("double_heart")
        val doubleHeartItem: InventoryResponseItem?,
        @SerializedName("heart")
        val heartItem: InventoryResponseItem?,
        @SerializedName("hyper_match")
        val hyperMatchItem: InventoryResponseItem?,

        @SerializedName("live_ticket")
        val liveTicketItem: InventoryResponseItem?,

        @SerializedName("video_upload_reward")
        val uploadRewardItem: InventoryResponseItem?,

        @SerializedName("hyper_match_enabled")
        val hyperMatchEnabled: InventoryResponseItem?,

        @SerializedName("follower_view_allowed")
        val heartMeEnabled: InventoryResponseItem?,

        @SerializedName("online_status_view_allowed")
        val onlineStatusEnabled: InventoryResponseItem?,

        @SerializedName("slide_plus")
        val slidePlus: InventoryResponseItem?,

        @SerializedName("slide_premium")
        val slidePremium: InventoryResponseItem?,

        @SerializedName("return_call")
        val returnCallItem: InventoryResponseItem?,

        @SerializedName("direct_message")
        val dmItem: InventoryResponseItem?
) {
    /**
     * Adds the converted item only when the field was present in the response; a null field leaves
     * the set untouched rather than adding a placeholder.
     */
    private fun addAsActiveItem(set: MutableSet<ActiveItemModel>,
                                item: InventoryResponseItem?,
                                type: InventoryItemType) {
        item?.let {
            set.add(it.toActiveItem(type))
        }
    }

    /**
     * Same null-skipping rule as addAsActiveItem, but converts through toInventoryItem into the
     * inventory-item set.
     */
    private fun addAsInventoryItem(set: MutableSet<InventoryItemModel>,
                                   item: InventoryResponseItem?,
                                   type: InventoryItemType) {
        item?.let {
            set.add(it.toInventoryItem(type))
        }
    }

    /**
     * Collects the five toggle-style fields, so the set holds at most five entries and is empty
     * when none of them came back.
     */
    private fun getActiveItemList(): Set<ActiveItemModel> {
        val set = mutableSetOf<ActiveItemModel>()
        addAsActiveItem(set, hyperMatchEnabled, InventoryItemType.HyperMatch)
        addAsActiveItem(set, heartMeEnabled, InventoryItemType.HeartMe)
        addAsActiveItem(set, onlineStatusEnabled, InventoryItemType.OnlineStatus)
        addAsActiveItem(set, slidePlus, InventoryItemType.SLIDE_PLUS)
        addAsActiveItem(set, slidePremium, InventoryItemType.SLIDE_PREMIUM)

        return set
    }

    /**
     * Collects nine countable fields: an empty response yields an empty set, a fully populated one
     * up to nine entries.
     */
    private fun getInventoryItemList(): Set<InventoryItemModel> {
        val set = mutableSetOf<InventoryItemModel>()
        addAsInventoryItem(set, doubleHeartItem, InventoryItemType.DoubleHeart)
        addAsInventoryItem(set, heartItem, InventoryItemType.Heart)
        addAsInventoryItem(set, hyperMatchItem, InventoryItemType.HyperMatch)
        addAsInventoryItem(set, liveTicketItem, InventoryItemType.LiveMatch)
        addAsInventoryItem(set, uploadRewardItem, InventoryItemType.VideoReward)
        addAsInventoryItem(set, returnCallItem, InventoryItemType.RETURN_CALL)
        addAsInventoryItem(set, slidePlus, InventoryItemType.SLIDE_PLUS)
        addAsInventoryItem(set, slidePremium, InventoryItemType.SLIDE_PREMIUM)
        addAsInventoryItem(set, dmItem, InventoryItemType.DIRECT_MESSAGE)

        return set
    }

    /**
     * Both sets are rebuilt from the fields on every call and nothing is cached, so repeated calls
     * recompute any duration that depends on the current time.
     */
    fun toItemContainer(): ItemContainer {
        return ItemContainer(
                inventoryItems = getInventoryItemList(),
                activeItems = getActiveItemList()
        )
    }
}
