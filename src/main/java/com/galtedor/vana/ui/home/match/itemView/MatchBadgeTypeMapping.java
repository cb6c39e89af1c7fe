/*
 * Maps each badge item type's ordinal to a case number: DOUBLE_HEART gives 1, BOOST 2, and every
 * other type 0.
 */
package com.galtedor.vana.ui.home.match.itemView;

import com.galtedor.vana.model.badge.ItemType;

public final class MatchBadgeTypeMapping {
  public static final int[] $EnumSwitchMapping$0 = new int[ItemType.values().length];

  static {
    $EnumSwitchMapping$0[ItemType.DOUBLE_HEART.ordinal()] = 1;
    $EnumSwitchMapping$0[ItemType.BOOST.ordinal()] = 2;
  }
}
