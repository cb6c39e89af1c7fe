package com.galtedor.vana.ui.home;

import com.galtedor.vana.ui.HomeTab;

public final class HomeTabMapping {
   /**
    * Maps tab ordinal to case numbers 1 to 7. Any tab not listed here stays 0 and falls to the
    * default case, so new tabs need a line here.
    */
   public static final int[] $EnumSwitchMapping$0 = new int[HomeTab.values().length];

   static {
      $EnumSwitchMapping$0[HomeTab.DISCOVER.ordinal()] = 1;
      $EnumSwitchMapping$0[HomeTab.MISSED_CALL_LIST.ordinal()] = 2;
      $EnumSwitchMapping$0[HomeTab.MATCHLIST.ordinal()] = 3;
      $EnumSwitchMapping$0[HomeTab.CHATROOM.ordinal()] = 4;
      $EnumSwitchMapping$0[HomeTab.AI_DISCOVER.ordinal()] = 5;
      $EnumSwitchMapping$0[HomeTab.HEARTME.ordinal()] = 6;
      $EnumSwitchMapping$0[HomeTab.PROFILE_EDIT.ordinal()] = 7;
   }
}
