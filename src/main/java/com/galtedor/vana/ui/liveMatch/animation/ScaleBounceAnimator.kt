/*
 * Scales up once, linearly from 1.00 to 1.16 over 100 ms, and passes each frame's value to the
 * caller. It invokes onEnd when the animator ends. stop cancels the animator and clears the field.
 * The update listener checks that field, so frames after stop are ignored.
 */
package com.galtedor.vana.ui.liveMatch.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.daimajia.easing.Skill
import com.galtedor.vana.util.animator.AnimatorUtil

class ScaleBounceAnimator {
    var animator: ValueAnimator? = null

    /**
     * Set this before start to be notified of the end. Android also calls onAnimationEnd after a
     * cancel, so calling stop on a running animation triggers it too.
     */
    var onEnd: (() -> Unit)? = null

    fun start(function: (value: Float) -> Unit) {
        animator = ObjectAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 100
            addUpdateListener(ScaleBounceListener(this, this@ScaleBounceAnimator, function))

            addListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) { }

                override fun onAnimationEnd(animation: Animator) { onEnd?.invoke() }

                override fun onAnimationCancel(animation: Animator) { }

                override fun onAnimationStart(animation: Animator) { }

            })
        }

        animator?.let { AnimatorUtil.startIfIdle(it) }
    }

    fun stop() {
        animator?.cancel()
        animator = null
    }

    class ScaleBounceListener(
        private val animator: ValueAnimator,
        private val owner: ScaleBounceAnimator,
        private val function: (value: Float) -> Unit): ValueAnimator.AnimatorUpdateListener
    {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // A frame is dropped once stop has set the owner's animator to null.
            if (owner.animator == null) return

            val progress = animation.animatedValue as Float
            val linearEaseOut = Skill.Linear.getMethod(animator.duration.toFloat())
            // Progress 0.5 gives 1.08.
            val value = linearEaseOut.evaluate(
                progress,
                1.00f,
                1.16f
            )

            function(value)
        }
    }
}
