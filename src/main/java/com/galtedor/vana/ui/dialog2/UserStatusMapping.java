/*
 * Fills a table indexed by PunishmentStatus ordinal so PROCESSING reads 1, SUSPENDED 2 and BANNED
 * 3; any other constant keeps the array default 0.
 */
package com.galtedor.vana.ui.dialog2;

import com.galtedor.vana.model.user.PunishmentStatus;

/**
 * Ordinal lookup table for when-expressions over {@link PunishmentStatus}.
 */
public final class UserStatusMapping {
	public static final int[] $EnumSwitchMapping$0 = new int[PunishmentStatus.values().length];

	static {
		$EnumSwitchMapping$0[PunishmentStatus.PROCESSING.ordinal()] = 1;
		$EnumSwitchMapping$0[PunishmentStatus.SUSPENDED.ordinal()] = 2;
		$EnumSwitchMapping$0[PunishmentStatus.BANNED.ordinal()] = 3;
	}
}
