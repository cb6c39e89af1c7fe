package com.galtedor.vana.ui.dialog2;

import com.galtedor.vana.model.user.AccountStatus;

/**
 * Ordinal lookup table for when-expressions over {@link AccountStatus}.
 */
public final class UserStatusMapping {
	/**
	 * Indexed by AccountStatus ordinal; statuses not assigned below map to 0, which matches no
	 * branch.
	 */
	public static final int[] $EnumSwitchMapping$0 = new int[AccountStatus.values().length];

	static {
		$EnumSwitchMapping$0[AccountStatus.PROCESSING.ordinal()] = 1;
		$EnumSwitchMapping$0[AccountStatus.SUSPENDED.ordinal()] = 2;
		$EnumSwitchMapping$0[AccountStatus.BANNED.ordinal()] = 3;
	}
}
