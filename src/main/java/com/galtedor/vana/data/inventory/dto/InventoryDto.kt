/*
 * Inventory payload returned by getAll, with one optional InventoryItemDto per kind of item or
 * access right. Several property names differ from their JSON keys, such as heartMeEnabled for
 * follower_view_allowed, uploadReward for video_upload_reward and dm for direct_message, so match
 * fields by their SerializedName.
 */
package com.galtedor.vana.data.inventory.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a response that leaves out a key yields null for that item.
 */
@Keep
data class InventoryDto(
        @SerializedName("double_heart")
        val doubleHeart: InventoryItemDto? = null,
        @SerializedName("heart")
        val heart: InventoryItemDto? = null,
        @SerializedName("hyper_match")
        val hyperMatch: InventoryItemDto? = null,
        @SerializedName("video_upload_reward")
        val uploadReward: InventoryItemDto? = null,
        @SerializedName("hyper_match_enabled")
        val hyperMatchEnabled: InventoryItemDto? = null,
        @SerializedName("follower_view_allowed")
        val heartMeEnabled: InventoryItemDto? = null,
        @SerializedName("online_status_view_allowed")
        val onlineStatusEnabled: InventoryItemDto? = null,
        @SerializedName("slide_plus")
        val slidePlus: InventoryItemDto? = null,
        @SerializedName("slide_premium")
        val slidePremium: InventoryItemDto? = null,
        @SerializedName("return_call")
        val returnCall: InventoryItemDto? = null,
        @SerializedName("direct_message")
        val dm: InventoryItemDto? = null
)
