/*
 * Bundles owned and active items and answers per-type queries. Each query takes the first element
 * of its set with that type, so any further entries of the same type are ignored.
 */
package com.galtedor.vana.model.inventory

import androidx.annotation.Keep

@Keep
data class ItemContainer(
    val inventoryItems: Set<InventoryItemModel>,
    val activeItems: Set<ActiveItemModel>
) {
    companion object {

        /**
         * Always returns the same shared instance rather than a new one.
         */
        val empty: ItemContainer
            get() = EMPTY

        private val EMPTY: ItemContainer = ItemContainer(emptySet(), emptySet())
    }

    fun getItem(itemType: InventoryItemType): InventoryItemModel? {
        return inventoryItems.firstOrNull { it.type == itemType }
    }

    fun hasItem(itemType: InventoryItemType): Boolean {
        val itemCount = inventoryItems.firstOrNull { it.type == itemType }?.count
        // Any nonzero count passes, including negatives such as -1.
        if (itemCount == null || itemCount == 0) return false
        return true
    }

    fun isActive(itemType: InventoryItemType): Boolean {
        val isActive = activeItems.firstOrNull { it.type == itemType }?.isActive

        return when (isActive) {
            // A missing entry and an inactive one both give false.
            null, false -> false
            else -> true
        }
    }
}
