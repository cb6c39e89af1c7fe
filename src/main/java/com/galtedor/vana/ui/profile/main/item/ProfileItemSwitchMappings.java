/*
 * Holds three ordinal-to-branch tables that are filled once in the static initializer: one for
 * SubscriptionTier with two mapped tiers, and two identically numbered tables for PaidItemType
 * with four mapped types.
 */
package com.galtedor.vana.ui.profile.main.item;

import com.galtedor.vana.model.store.PaidItemType;
import com.galtedor.vana.model.billing.SubscriptionTier;

// Ordinal lookup tables used by when-expressions over subscription tiers and paid item types.
public final class ProfileItemSwitchMappings {
   public static final int[] $EnumSwitchMapping$0 = new int[SubscriptionTier.values().length];
   /**
    * Declared without a value and assigned in the static block below, so both are built before any
    * code reads them.
    */
   public static final int[] $EnumSwitchMapping$1;
   public static final int[] $EnumSwitchMapping$2;

   static {
      // SLIDE_PLUS maps to 1 and SLIDE_PREMIUM to 2; every other tier keeps the default 0.
      $EnumSwitchMapping$0[SubscriptionTier.SLIDE_PLUS.ordinal()] = 1;
      $EnumSwitchMapping$0[SubscriptionTier.SLIDE_PREMIUM.ordinal()] = 2;
      // BOOST maps to 1, DOUBLE_HEART to 2, RE_CALL to 3 and EXPRESS_DM to 4; any other paid item
      // type reads 0.
      $EnumSwitchMapping$1 = new int[PaidItemType.values().length];
      $EnumSwitchMapping$1[PaidItemType.BOOST.ordinal()] = 1;
      $EnumSwitchMapping$1[PaidItemType.DOUBLE_HEART.ordinal()] = 2;
      $EnumSwitchMapping$1[PaidItemType.RE_CALL.ordinal()] = 3;
      $EnumSwitchMapping$1[PaidItemType.EXPRESS_DM.ordinal()] = 4;
      // Same numbering as the previous table, kept as a separate array.
      $EnumSwitchMapping$2 = new int[PaidItemType.values().length];
      $EnumSwitchMapping$2[PaidItemType.BOOST.ordinal()] = 1;
      $EnumSwitchMapping$2[PaidItemType.DOUBLE_HEART.ordinal()] = 2;
      $EnumSwitchMapping$2[PaidItemType.RE_CALL.ordinal()] = 3;
      $EnumSwitchMapping$2[PaidItemType.EXPRESS_DM.ordinal()] = 4;
   }
}
