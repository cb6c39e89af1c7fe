/*
 * Permission error raised when an inventory item type is used up; the type is kept and placed in
 * the message.
 */
package com.galtedor.vana.exception.item

import com.galtedor.vana.exception.PermissionDeniedException
import com.galtedor.vana.model.inventory.InventoryItemType

class ItemExhaustedException(
        val itemType: InventoryItemType
) : PermissionDeniedException("Item('$itemType') is all used up.")
