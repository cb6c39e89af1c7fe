/*
 * Builds an ordinal table that gives SLIDE_PLUS 1 and SLIDE_PREMIUM 2, filled once in the static
 * initializer.
 */
package com.galtedor.vana.ui.profile.main.mySubscription;

import com.galtedor.vana.model.billing.SubscriptionTier;

// Ordinal lookup table used by when-expressions over subscription tiers.
public final class SubscriptionStateSwitchMappings {
   /**
    * Every SubscriptionTier has a slot; any tier other than the two mapped ones stays 0.
    */
   public static final int[] $EnumSwitchMapping$0 = new int[SubscriptionTier.values().length];

   static {
      $EnumSwitchMapping$0[SubscriptionTier.SLIDE_PLUS.ordinal()] = 1;
      $EnumSwitchMapping$0[SubscriptionTier.SLIDE_PREMIUM.ordinal()] = 2;
   }
}
