package com.galtedor.vana.ui.billing.subscription;

import com.galtedor.vana.model.subscription.SubscriptionType;

/** Ordinal table used by switches over {@link SubscriptionType}. */
public final class SubscriptionTypeMapping {
	/**
	 * Ordinals never set here keep 0, so a switch reads any other type as no case.
	 */
	public static final int[] $EnumSwitchMapping$0 = new int[SubscriptionType.values().length];

	static {
		$EnumSwitchMapping$0[SubscriptionType.SLIDE_PLUS.ordinal()] = 1;
		$EnumSwitchMapping$0[SubscriptionType.SLIDE_PREMIUM.ordinal()] = 2;
	}
}
