/*
 * Holds a lookup table from each tutorial type's ordinal to a case number: LIKE gives 1, PASS 2,
 * OPEN_PROFILE 3, and any other constant 0.
 */
package com.galtedor.vana.ui.home.discover.action;

public final class DiscoverActionMapping {
  public static final int[] $EnumSwitchMapping$0 = new int[GestureTutorialPage.TutorialType.values().length];

  static {
    $EnumSwitchMapping$0[GestureTutorialPage.TutorialType.LIKE.ordinal()] = 1;
    $EnumSwitchMapping$0[GestureTutorialPage.TutorialType.PASS.ordinal()] = 2;
    $EnumSwitchMapping$0[GestureTutorialPage.TutorialType.OPEN_PROFILE.ordinal()] = 3;
  }
}
