package com.galtedor.vana.ui.home.match.main;

import com.galtedor.vana.service.popup.MainPopup;

/**
 * Only MORE_MISSED_CALL_POPUP gets case 1; all other popups stay at zero.
 */
public final class MainPopupSwitchMap {
  public static final int[] $EnumSwitchMapping$0 = new int[MainPopup.values().length];

  static {
    $EnumSwitchMapping$0[MainPopup.MORE_MISSED_CALL_POPUP.ordinal()] = 1;
  }
}
