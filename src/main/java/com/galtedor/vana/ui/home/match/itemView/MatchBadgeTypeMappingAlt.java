/*
 * Maps each badge item type's ordinal to a case number, with DOUBLE_HEART as 1, BOOST as 2 and all
 * other types left at 0.
 */
package com.galtedor.vana.ui.home.match.itemView;

import com.galtedor.vana.model.badge.ItemType;

public final class MatchBadgeTypeMappingAlt {
  public static final int[] $EnumSwitchMapping$0 = new int[ItemType.values().length];

  static {
    $EnumSwitchMapping$0[ItemType.DOUBLE_HEART.ordinal()] = 1;
    $EnumSwitchMapping$0[ItemType.BOOST.ordinal()] = 2;
  }
}
