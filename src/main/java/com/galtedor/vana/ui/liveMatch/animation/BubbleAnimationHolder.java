/*
 * Holds an optional ValueAnimator and cancels it on request, doing nothing when no animator is
 * held.
 */
package com.galtedor.vana.ui.liveMatch.animation;

import android.animation.ValueAnimator;

public final class BubbleAnimationHolder {

	private ValueAnimator animator;

	public final ValueAnimator getAnimator() {
		return animator;
	}

	public final void cancelAnimator() {
		ValueAnimator current = getAnimator();
		if(current != null) {
			current.cancel();
		}
	}
}
