/*
 * Gives each SwipeDirection ordinal a switch case number: RIGHT 1, LEFT 2, UP 3, DOWN 4. The
 * numbers are independent of declaration order, so UP is ordinal 0 but maps to 3.
 */
package com.galtedor.vana.ui.base.profile.widget;

/** Ordinal table used by switches over {@link SwipeGestureView.SwipeDirection}. */
public final class SwipeDirectionMapping {
	public static final int[] $EnumSwitchMapping$0 = new int[SwipeGestureView.SwipeDirection.values().length];

	static {
		$EnumSwitchMapping$0[SwipeGestureView.SwipeDirection.RIGHT.ordinal()] = 1;
		$EnumSwitchMapping$0[SwipeGestureView.SwipeDirection.LEFT.ordinal()] = 2;
		$EnumSwitchMapping$0[SwipeGestureView.SwipeDirection.UP.ordinal()] = 3;
		$EnumSwitchMapping$0[SwipeGestureView.SwipeDirection.DOWN.ordinal()] = 4;
	}
}
