/*
 * Defines a fixed timeline of six animation steps, two per speech bubble. Each step carries a
 * start and end Y offset, which DisplayUtil converts from dp to pixels when the enum initializes,
 * a start and end alpha, a start delay and a duration. Step 1 of each bubble fades it in, and step
 * 2 starts at step 1's end offset and fades it out.
 */
package com.galtedor.vana.ui.liveMatch.animation;

import com.galtedor.vana.util.display.DisplayUtil;

public enum BubbleSpeechStep {
	/**
	 * Bubble 1 fades in from delay 600 to 1100 and fades out from 2200 to 2700, the moment bubble
	 * 2 starts. Bubble 2 ends at 4800, when bubble 3 begins.
	 */
	BUBBLE_SPEECH_1_STEP_1(DisplayUtil.dpIntToPx(20), DisplayUtil.dpIntToPx(0), 0.0F, 1.0F, 600L, 500L),
	BUBBLE_SPEECH_1_STEP_2(DisplayUtil.dpIntToPx(0), DisplayUtil.dpIntToPx(-20), 1.0F, 0.0F, 2200L, 500L),
	BUBBLE_SPEECH_2_STEP_1(DisplayUtil.dpIntToPx(5), DisplayUtil.dpIntToPx(-15), 0.0F, 1.0F, 2700L, 500L),
	BUBBLE_SPEECH_2_STEP_2(DisplayUtil.dpIntToPx(-15), DisplayUtil.dpIntToPx(-35), 1.0F, 0.0F, 4300L, 500L),
	BUBBLE_SPEECH_3_STEP_1(DisplayUtil.dpIntToPx(20), DisplayUtil.dpIntToPx(0), 0.0F, 1.0F, 4800L, 500L),
	BUBBLE_SPEECH_3_STEP_2(DisplayUtil.dpIntToPx(0), DisplayUtil.dpIntToPx(-20), 1.0F, 0.0F, 6400L, 500L);

	private final int fromY;
	private final int toY;
	private final float fromAlpha;
	private final float toAlpha;
	private final long startDelay;
	private final long duration;

	BubbleSpeechStep(int fromY, int toY, float fromAlpha, float toAlpha, long startDelay, long duration) {
		this.fromY = fromY;
		this.toY = toY;
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
		this.startDelay = startDelay;
		this.duration = duration;
	}

	public final long getDuration() {
		return duration;
	}

	public final float getFromAlpha() {
		return fromAlpha;
	}

	public final int getFromY() {
		return fromY;
	}

	public final long getStartDelay() {
		return startDelay;
	}

	public final float getToAlpha() {
		return toAlpha;
	}

	public final int getToY() {
		return toY;
	}
}
