/*
 * Holds two ordinal tables over SubscriptionTier. The first numbers UNDEFINED and SLIDE_PLUS as 1
 * and 2, and the second adds SLIDE_PREMIUM as 3. Any tier left unlisted reads 0 in both tables.
 */
package com.galtedor.vana.ui.metered;

import com.galtedor.vana.model.billing.SubscriptionTier;

// Ordinal lookup tables for switching on subscription tiers.
public final class BillingKindMapping {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] mapping = new int[SubscriptionTier.values().length];
        mapping[SubscriptionTier.UNDEFINED.ordinal()] = 1;
        mapping[SubscriptionTier.SLIDE_PLUS.ordinal()] = 2;
        $EnumSwitchMapping$0 = mapping;
        // A separate array is needed because the second table covers one more tier; reusing the
        // first would make it return 3 for SLIDE_PREMIUM too.
        int[] secondMapping = new int[SubscriptionTier.values().length];
        secondMapping[SubscriptionTier.UNDEFINED.ordinal()] = 1;
        secondMapping[SubscriptionTier.SLIDE_PLUS.ordinal()] = 2;
        secondMapping[SubscriptionTier.SLIDE_PREMIUM.ordinal()] = 3;
        $EnumSwitchMapping$1 = secondMapping;
    }
}
