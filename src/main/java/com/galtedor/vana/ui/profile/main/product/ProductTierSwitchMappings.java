package com.galtedor.vana.ui.profile.main.product;

import com.galtedor.vana.model.billing.SubscriptionTier;

// Ordinal lookup table used by when-expressions over subscription tiers.
public final class ProductTierSwitchMappings {
   public static final int[] $EnumSwitchMapping$0 = new int[SubscriptionTier.values().length];

   static {
      // This table alone maps UNDEFINED, to 1, and it leaves SLIDE_PREMIUM at 0.
      $EnumSwitchMapping$0[SubscriptionTier.UNDEFINED.ordinal()] = 1;
      $EnumSwitchMapping$0[SubscriptionTier.SLIDE_PLUS.ordinal()] = 2;
   }
}
