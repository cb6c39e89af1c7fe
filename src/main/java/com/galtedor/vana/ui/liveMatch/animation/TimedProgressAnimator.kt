/*
 * Produces an 800 ms progress value from 0 to 1 with elastic ease-out and no start delay. Each
 * frame's value is handed to the caller. start cancels any running animator before replacing it.
 */
package com.galtedor.vana.ui.liveMatch.animation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.daimajia.easing.Skill
import com.galtedor.vana.util.animator.AnimatorUtil

class TimedProgressAnimator {
    private var animator: ValueAnimator? = null

    fun cancel(): Unit? = animator?.cancel()

    fun start(function: (value: Float) -> Unit) {
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 800
            startDelay = 0
            addUpdateListener(TimedProgressListener(this, function))
        }
        animator?.let { AnimatorUtil.startIfIdle(it) }
    }

    class TimedProgressListener(
        private val animator: ValueAnimator,
        private val function: (value: Float) -> Unit): ValueAnimator.AnimatorUpdateListener
    {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val progress = animation.animatedValue as Float
            // Elastic easing overshoots, so the reported value can go above 1 before resting at 1.
            // Callers should not assume it stays within 0 to 1.
            val elasticEaseOut = Skill.ElasticEaseOut.getMethod(animator.duration.toFloat())
            val value = elasticEaseOut.evaluate(
                progress,
                0f,
                1f
            )

            function(value)
        }
    }
}
