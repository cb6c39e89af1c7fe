/*
 * Numbers four InventoryItemType values 1 to 4 by ordinal: HyperMatch, DoubleHeart, RETURN_CALL
 * and DIRECT_MESSAGE. Every other type reads 0.
 */
package com.galtedor.vana.ui.metered;

import com.galtedor.vana.model.inventory.InventoryItemType;

// Ordinal lookup table for switching on inventory item types.
public final class InventoryItemTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to the enum, so any type's ordinal is a valid index.
        int[] mapping = new int[InventoryItemType.values().length];
        mapping[InventoryItemType.HyperMatch.ordinal()] = 1;
        mapping[InventoryItemType.DoubleHeart.ordinal()] = 2;
        mapping[InventoryItemType.RETURN_CALL.ordinal()] = 3;
        mapping[InventoryItemType.DIRECT_MESSAGE.ordinal()] = 4;
        $EnumSwitchMapping$0 = mapping;
    }
}
