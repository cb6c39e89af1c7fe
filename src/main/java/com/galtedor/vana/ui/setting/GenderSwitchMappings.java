/*
 * Maps PreferredGender ordinals to branch numbers, with MEN as 1, WOMEN as 2 and BOTH as 3, once
 * at class initialization.
 */
package com.galtedor.vana.ui.setting;

import com.galtedor.vana.model.user.PreferredGender;

// Ordinal lookup table used by when-expressions over genders.
public final class GenderSwitchMappings {
   /**
    * Sized to all PreferredGender constants; any gender without an entry reads 0.
    */
   public static final int[] $EnumSwitchMapping$0 = new int[PreferredGender.values().length];

   static {
      $EnumSwitchMapping$0[PreferredGender.MEN.ordinal()] = 1;
      $EnumSwitchMapping$0[PreferredGender.WOMEN.ordinal()] = 2;
      $EnumSwitchMapping$0[PreferredGender.BOTH.ordinal()] = 3;
   }
}
