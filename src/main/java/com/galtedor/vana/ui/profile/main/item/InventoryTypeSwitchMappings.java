/*
 * Maps each InventoryItemType ordinal to a branch number so Heart, DoubleHeart and HyperMatch can
 * be told apart by index.
 */
package com.galtedor.vana.ui.profile.main.item;

import com.galtedor.vana.model.inventory.InventoryItemType;

// Ordinal lookup table used by when-expressions over inventory item types.
public final class InventoryTypeSwitchMappings {
   /**
    * Sized to every InventoryItemType constant, so any type not set below reads 0, a value none of
    * the three mapped entries use.
    */
   public static final int[] $EnumSwitchMapping$0 = new int[InventoryItemType.values().length];

   static {
      $EnumSwitchMapping$0[InventoryItemType.Heart.ordinal()] = 1;
      $EnumSwitchMapping$0[InventoryItemType.DoubleHeart.ordinal()] = 2;
      $EnumSwitchMapping$0[InventoryItemType.HyperMatch.ordinal()] = 3;
   }
}
