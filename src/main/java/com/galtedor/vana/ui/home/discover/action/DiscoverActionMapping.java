package com.galtedor.vana.ui.home.discover.action;

/**
 * Maps each action type to a small case number so a switch can use a dense table; types left unset
 * keep the value zero.
 */
public final class DiscoverActionMapping {
  public static final int[] $EnumSwitchMapping$0 = new int[DiscoverActionEvent.Type.values().length];

  static {
    $EnumSwitchMapping$0[DiscoverActionEvent.Type.LIKE.ordinal()] = 1;
    $EnumSwitchMapping$0[DiscoverActionEvent.Type.PASS.ordinal()] = 2;
    $EnumSwitchMapping$0[DiscoverActionEvent.Type.OPEN_PROFILE.ordinal()] = 3;
  }
}
