/*
 * Springs a value from 0.80 back to 1 over 600 ms with elastic ease-out and passes each frame's
 * value to the caller. start cancels any running animator before creating a new one. cancel stops
 * the current animator and returns null if none was ever started.
 */
package com.galtedor.vana.ui.liveMatch.animation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.daimajia.easing.Skill
import com.galtedor.vana.util.animator.AnimatorUtil

class ShrinkAnimator {
    private var animator: ValueAnimator? = null

    fun cancel(): Unit? = animator?.cancel()

    fun start(function: (value: Float) -> Unit) {
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(0f, 1f).apply {
            duration = 600
            interpolator = LinearInterpolator()
            addUpdateListener(ShrinkListener(this, function))
        }
        animator?.let { AnimatorUtil.startIfIdle(it) }
    }

    class ShrinkListener(
        private val animator: ValueAnimator,
        private val function: (value: Float) -> Unit): ValueAnimator.AnimatorUpdateListener
    {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val progress = animation.animatedValue as Float
            // The value overshoots 1 before settling there at the end.
            val elasticEaseOut = Skill.ElasticEaseOut.getMethod(animator.duration.toFloat())
            val value = elasticEaseOut.evaluate(
                progress,
                0.80f,
                1f
            )

            function(value)
        }
    }
}
