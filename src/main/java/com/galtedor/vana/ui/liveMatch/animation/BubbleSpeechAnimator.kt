/*
 * Drives a two-step speech-bubble animation with two animators that run side by side, each going
 * from 0 to 1. Each animator maps its progress onto one BubbleSpeechStep's alpha and y ranges.
 * start stores the Listener and then starts both animators. Every frame from either step reports
 * both an alpha and a y to that one listener. Each step's own duration and startDelay decide when
 * its frames arrive. The companion presets pair a step 1 constant with a step 2 constant for three
 * bubbles.
 */
package com.galtedor.vana.ui.liveMatch.animation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.galtedor.vana.util.animator.AnimatorUtil

class BubbleSpeechAnimator(
    private val firstStep: BubbleSpeechStep,
    private val secondStep: BubbleSpeechStep) {

    private var alphaAnimator: ValueAnimator? = null
    private var yAnimator: ValueAnimator? = null
    /**
     * Update callbacks read this field on each frame, so frames go to the listener from the latest
     * start call. start assigns it before creating the animators, so it is set before any frame
     * arrives.
     */
    private lateinit var _listener: Listener

    fun start(listener: Listener) {
        this._listener = listener

        alphaAnimator = createAnimator(firstStep).also { AnimatorUtil.startIfIdle(it) }
        yAnimator = createAnimator(secondStep).also { AnimatorUtil.startIfIdle(it) }
    }

    private fun createAnimator(step: BubbleSpeechStep): ValueAnimator {
        val animator = ObjectAnimator.ofFloat(0f, 1f).apply {
            duration = step.duration.toLong()
            startDelay = step.startDelay.toLong()
            interpolator = LinearInterpolator()
            addUpdateListener(object: ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // A frame whose animated value isn't a Float is skipped.
                    val progress = animation.animatedValue as? Float ?: return
                    // Linear interpolation over the step's range. Alpha from 0 to 1 at progress
                    // 0.25 gives 0.25. y works the same way, so 100 to 40 at progress 0.5 gives
                    // 70.
                    val alpha = step.fromAlpha + (step.toAlpha - step.fromAlpha) * progress
                    _listener.onAlphaChanged(alpha)

                    val y = step.fromY + (step.toY - step.fromY) * progress
                    _listener.onYChanged(y)
                }
            })
        }
        return animator
    }

    interface Listener {
        fun onAlphaChanged(alpha: Float)
        fun onYChanged(y: Float)
    }

    companion object {
        fun bubbleSpeech1(): BubbleSpeechAnimator {
            return create(BubbleSpeechStep.BUBBLE_SPEECH_1_STEP_1 to BubbleSpeechStep.BUBBLE_SPEECH_1_STEP_2)
        }

        fun bubbleSpeech2(): BubbleSpeechAnimator {
            return create(BubbleSpeechStep.BUBBLE_SPEECH_2_STEP_1 to BubbleSpeechStep.BUBBLE_SPEECH_2_STEP_2)
        }

        fun bubbleSpeech3(): BubbleSpeechAnimator {
            return create(BubbleSpeechStep.BUBBLE_SPEECH_3_STEP_1 to BubbleSpeechStep.BUBBLE_SPEECH_3_STEP_2)
        }

        private fun create(animatorSteps: Pair<BubbleSpeechStep, BubbleSpeechStep>): BubbleSpeechAnimator {
            return BubbleSpeechAnimator(animatorSteps.first, animatorSteps.second)
        }
    }
}
