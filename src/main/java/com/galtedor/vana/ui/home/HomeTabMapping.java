/*
 * Numbers seven DeepLinkHost values for a switch: DISCOVER 1, MISSED_CALL_LIST 2, MATCHLIST 3,
 * CHATROOM 4, AI_DISCOVER 5, HEARTME 6 and PROFILE_EDIT 7. Any other host stays 0 and matches none
 * of these.
 */
package com.galtedor.vana.ui.home;

import com.galtedor.vana.ui.DeepLinkHost;

public final class HomeTabMapping {
   public static final int[] $EnumSwitchMapping$0 = new int[DeepLinkHost.values().length];

   static {
      $EnumSwitchMapping$0[DeepLinkHost.DISCOVER.ordinal()] = 1;
      $EnumSwitchMapping$0[DeepLinkHost.MISSED_CALL_LIST.ordinal()] = 2;
      $EnumSwitchMapping$0[DeepLinkHost.MATCHLIST.ordinal()] = 3;
      $EnumSwitchMapping$0[DeepLinkHost.CHATROOM.ordinal()] = 4;
      $EnumSwitchMapping$0[DeepLinkHost.AI_DISCOVER.ordinal()] = 5;
      $EnumSwitchMapping$0[DeepLinkHost.HEARTME.ordinal()] = 6;
      $EnumSwitchMapping$0[DeepLinkHost.PROFILE_EDIT.ordinal()] = 7;
   }
}
