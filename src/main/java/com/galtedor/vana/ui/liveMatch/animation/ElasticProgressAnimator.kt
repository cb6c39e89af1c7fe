/*
 * Plays a 400 ms elastic ease-out that moves from the pixel equivalent of -170dp to 0. Each
 * frame's value is handed to the caller. start cancels any previous run first.
 */
package com.galtedor.vana.ui.liveMatch.animation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.daimajia.easing.Skill
import com.galtedor.vana.util.animator.AnimatorUtil
import com.galtedor.vana.util.display.DisplayUtil

class ElasticProgressAnimator {
    private var animator: ValueAnimator? = null

    fun cancel(): Unit? = animator?.cancel()

    fun start(function: (value: Float) -> Unit) {
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 400
            addUpdateListener(ElasticProgressListener(this, function))
        }
        animator?.let { AnimatorUtil.startIfIdle(it) }
    }

    class ElasticProgressListener(
        private val animator: ValueAnimator,
        private val function: (value: Float) -> Unit): ValueAnimator.AnimatorUpdateListener
    {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val progress = animation.animatedValue as Float
            // Elastic ease-out swings past the end value before settling on it, so the value
            // briefly goes above 0 before ending at 0. The dp conversions are redone on every
            // frame.
            val elasticEaseOut = Skill.ElasticEaseOut.getMethod(animator.duration.toFloat())
            val value = elasticEaseOut.evaluate(
                progress,
                DisplayUtil.dpToPixels(-170f),
                DisplayUtil.dpToPixels(0f)
            )

            function(value)
        }
    }
}
