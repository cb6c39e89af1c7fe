/*
 * Looks up a case number by badge item type ordinal: DOUBLE_HEART yields 1, BOOST yields 2, and
 * any unlisted type yields 0.
 */
package com.galtedor.vana.ui.home.match.itemView;

import com.galtedor.vana.model.badge.ItemType;

public final class MatchBadgeTypeMappingLegacy {
  public static final int[] $EnumSwitchMapping$0 = new int[ItemType.values().length];

  static {
    $EnumSwitchMapping$0[ItemType.DOUBLE_HEART.ordinal()] = 1;
    $EnumSwitchMapping$0[ItemType.BOOST.ordinal()] = 2;
  }
}
