/*
 * State of one inventory item: the available count, plus activation, expiration and next
 * activation times as LocalDateTime values with no time zone.
 */
package com.galtedor.vana.data.inventory.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import org.threeten.bp.LocalDateTime

/**
 * count defaults to 0, while each time is nullable, so an absent time shows as null.
 */
@Keep
data class InventoryItemDto(
        @SerializedName("available_count")
        val count: Int = 0,
        @SerializedName("activation_time")
        val activationTime: LocalDateTime?,
        @SerializedName("expiration_time")
        val expirationTime: LocalDateTime?,
        @SerializedName("next_activation_time")
        val nextActivationTime: LocalDateTime?
)
