/*
 * Builds an ordinal table that assigns SLIDE_PLUS 1 and SLIDE_PREMIUM 2 when the class
 * initializes.
 */
package com.galtedor.vana.ui.profile.main.mySubscription;

import com.galtedor.vana.model.billing.SubscriptionTier;

// Ordinal lookup table used by when-expressions over subscription tiers.
public final class SubscriptionTierSwitchMappings {
   /**
    * Indexed by SubscriptionTier ordinal; tiers without an entry below keep the value 0.
    */
   public static final int[] $EnumSwitchMapping$0 = new int[SubscriptionTier.values().length];

   static {
      $EnumSwitchMapping$0[SubscriptionTier.SLIDE_PLUS.ordinal()] = 1;
      $EnumSwitchMapping$0[SubscriptionTier.SLIDE_PREMIUM.ordinal()] = 2;
   }
}
