/*
 * Gives each SubscriptionTier ordinal a switch case number: SLIDE_PLUS is 1 and SLIDE_PREMIUM is
 * 2. Any other tier keeps the array default of 0.
 */
package com.galtedor.vana.ui.billing.subscription;

import com.galtedor.vana.model.billing.SubscriptionTier;

/** Ordinal table used by switches over {@link SubscriptionTier}. */
public final class SubscriptionTypeMapping {
	public static final int[] $EnumSwitchMapping$0 = new int[SubscriptionTier.values().length];

	static {
		$EnumSwitchMapping$0[SubscriptionTier.SLIDE_PLUS.ordinal()] = 1;
		$EnumSwitchMapping$0[SubscriptionTier.SLIDE_PREMIUM.ordinal()] = 2;
	}
}
