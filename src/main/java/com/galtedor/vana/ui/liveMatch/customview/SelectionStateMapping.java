/*
 * Fills a table indexed by SelectionState ordinal. Its codes do not follow declaration order:
 * SELECTED_NO has ordinal 1 but maps to 3, and SELECTED_YES maps to 2.
 */
package com.galtedor.vana.ui.liveMatch.customview;

/**
 * Ordinal lookup table for when-expressions over {@link SelectionState}.
 */
public final class SelectionStateMapping {
	public static final int[] $EnumSwitchMapping$0 = new int[SelectionState.values().length];

	static {
		$EnumSwitchMapping$0[SelectionState.UNSELECTED.ordinal()] = 1;
		$EnumSwitchMapping$0[SelectionState.SELECTED_YES.ordinal()] = 2;
		$EnumSwitchMapping$0[SelectionState.SELECTED_NO.ordinal()] = 3;
	}
}
