/*
 * Converts one parsed inventory entry into either an active-item or an inventory-item model. Each
 * conversion copies the count and the three timestamps unchanged and adds a type chosen by the
 * caller. Both compute duration the same way.
 */
package com.galtedor.vana.data.inventory.remote.response

import androidx.annotation.Keep

import com.galtedor.vana.model.inventory.ActiveItemModel
import com.galtedor.vana.model.inventory.InventoryItemModel
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.util.date.millisBetween

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

@Keep
data class InventoryResponseItem(
        val available_count: Int,
        val activation_time: LocalDateTime?,
        val expiration_time: LocalDateTime?,
        val next_activation_time: LocalDateTime?
) {
    // Duration runs from activation to expiration (or now when there is none); 0 if never activated.
    fun toActiveItem(type: InventoryItemType) = ActiveItemModel(
            count = available_count,
            activationTime = activation_time,
            expirationTime = expiration_time,
            nextActivationTime = next_activation_time,
            type = type,
            duration = if (activation_time != null) {
                // With no expiration, the end point is LocalDateTime.now in UTC, so the stored
                // timestamps are compared as UTC and the result depends on when the conversion
                // runs.
                activation_time.millisBetween(expiration_time ?: LocalDateTime.now(ZoneOffset.UTC))
            } else {
                0L
            }
    )

    /**
     * Mirrors toActiveItem field for field but produces an InventoryItemModel, so any change to
     * the duration rule has to be made in both places.
     */
    fun toInventoryItem(type: InventoryItemType) = InventoryItemModel(
            count = available_count,
            activationTime = activation_time,
            expirationTime = expiration_time,
            nextActivationTime = next_activation_time,
            type = type,
            duration = if (activation_time != null) {
                activation_time.millisBetween(expiration_time ?: LocalDateTime.now(ZoneOffset.UTC))
            } else {
                0L
            })
}
