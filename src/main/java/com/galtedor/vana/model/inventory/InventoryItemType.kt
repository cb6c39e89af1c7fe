/*
 * Lists the legacy inventory item kinds, with Gson mapping each constant to the string key used in
 * JSON.
 */
package com.galtedor.vana.model.inventory

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
@Deprecated(message = "com.galtedor.vana.model.inventory2.ItemType 를 사용하세요.")
enum class InventoryItemType {
    /**
     * Gson matches on these SerializedName values, not on constant names, so editing a value
     * changes which JSON strings parse to the constant.
     */
    @SerializedName("S")
    Heart,
    @SerializedName("D")
    DoubleHeart,
    @SerializedName("H")
    HyperMatch,
    @SerializedName("B")
    Playback,
    @SerializedName("L")
    LiveMatch,
    @SerializedName("R")
    VideoReward,
    @SerializedName("ONLINE_STATUS")
    OnlineStatus,
    @SerializedName("HEART_ME")
    HeartMe,
    @SerializedName("slide_plus")
    SLIDE_PLUS,
    @SerializedName("slide_premium")
    SLIDE_PREMIUM,

    @SerializedName("return_call")
    RETURN_CALL,

    @SerializedName("direct_message")
    DIRECT_MESSAGE,
}
