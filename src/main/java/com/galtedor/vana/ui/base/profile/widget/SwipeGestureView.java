/*
 * Contract for a card view that can be swiped or scaled by gesture. It reports whether the card is
 * collapsed or expanded, turns gestures on or off, picks a swipe direction from a start and end
 * point, and animates a swipe. Listener callbacks have empty default bodies, so implementers
 * override only what they need.
 */
package com.galtedor.vana.ui.base.profile.widget;

import android.graphics.Point;

public interface SwipeGestureView {

	/**
	 * Phases a gesture passes through, reported by onGestureStateChanged and alongside each
	 * progress callback.
	 */
	public static enum GestureState {
		IDLE,
		SCALING,
		SWIPING,
		REWINDING,
		SETTLING,
	}

	public static interface GestureStateListener {
		default void onRightSwipe(float progress, GestureState state) {
		}

		default void onGestureStateChanged(GestureState state) {
		}

		default void onLeftSwipe(float progress, GestureState state) {
		}

		default void onVerticalProgress(float progress, GestureState state) {
		}

		// Empty default implementations of the listener callbacks.
		static final class GestureStateListenerDefaults {
			public static void onSwiping(GestureStateListener listener, float progress, GestureState state) {
			}

			public static void onStateChanged(GestureStateListener listener, GestureState state) {
			}

			public static void onScaling(GestureStateListener listener, float progress, GestureState state) {
			}

			public static void onRewinding(GestureStateListener listener, float progress, GestureState state) {
			}
		}
	}

	public static enum SwipeDirection {
		UP,
		DOWN,
		LEFT,
		RIGHT,
	}

	public static enum CardState {
		COLLAPSED,
		EXPANDED,
	}

	CardState getCardState();

	void setEnableGesture(boolean enabled);

	boolean isGestureEnabled();

	void setSwipeDirection(SwipeDirection dir);

	SwipeDirection getSwipeTarget(Point startPoint, Point endPoint);

	void animateSwipe(Point startPoint, Point endPoint, SwipeDirection direction);
}
