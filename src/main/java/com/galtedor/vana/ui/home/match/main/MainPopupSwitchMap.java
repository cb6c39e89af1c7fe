/*
 * Maps popup type ordinals to case numbers: MORE_MISSED_CALL_POPUP gives 1, and every other type
 * 0.
 */
package com.galtedor.vana.ui.home.match.main;

import com.galtedor.vana.missedcall.PopupType;

public final class MainPopupSwitchMap {
  public static final int[] $EnumSwitchMapping$0 = new int[PopupType.values().length];

  static {
    $EnumSwitchMapping$0[PopupType.MORE_MISSED_CALL_POPUP.ordinal()] = 1;
  }
}
