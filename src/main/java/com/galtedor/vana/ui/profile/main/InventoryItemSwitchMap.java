/*
 * Static table that turns an InventoryItemType ordinal into a small case number, so a switch over
 * HyperMatch, Heart and DoubleHeart can branch on an int.
 */
package com.galtedor.vana.ui.profile.main;

import com.galtedor.vana.model.inventory.InventoryItemType;

/**
 * Ordinal-to-case table used when switching over inventory item types.
 */
public final class InventoryItemSwitchMap {
  /**
   * Sized to the enum's constant count. Any ordinal not set in the static block keeps the default
   * 0.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[InventoryItemType.values().length];

  static {
    $EnumSwitchMapping$0[InventoryItemType.HyperMatch.ordinal()] = 1;
    $EnumSwitchMapping$0[InventoryItemType.Heart.ordinal()] = 2;
    $EnumSwitchMapping$0[InventoryItemType.DoubleHeart.ordinal()] = 3;
  }
}
