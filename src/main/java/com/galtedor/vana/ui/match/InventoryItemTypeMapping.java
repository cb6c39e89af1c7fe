/*
 * Gives each InventoryItemType ordinal a switch case number: DoubleHeart 1, HyperMatch 2, and
 * every other type stays 0.
 */
package com.galtedor.vana.ui.match;

import com.galtedor.vana.model.inventory.InventoryItemType;

public final class InventoryItemTypeMapping {
   public static final int[] $EnumSwitchMapping$0 = new int[InventoryItemType.values().length];

   static {
      $EnumSwitchMapping$0[InventoryItemType.DoubleHeart.ordinal()] = 1;
      $EnumSwitchMapping$0[InventoryItemType.HyperMatch.ordinal()] = 2;
   }
}
