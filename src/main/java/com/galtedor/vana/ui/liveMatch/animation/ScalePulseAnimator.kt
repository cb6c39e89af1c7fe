/*
 * Settles a scale from 1.16 down to 1 over 800 ms with elastic ease-out and hands each frame's
 * value to the caller. stop cancels the animator and clears the field. The update listener drops
 * any frame once that field is null.
 */
package com.galtedor.vana.ui.liveMatch.animation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.daimajia.easing.Skill
import com.galtedor.vana.util.animator.AnimatorUtil

class ScalePulseAnimator {
    var animator: ValueAnimator? = null

    fun start(function: (value: Float) -> Unit) {
        // Like the other animators, start cancels an earlier run.
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 800
            addUpdateListener(ScalePulseListener(this, this@ScalePulseAnimator, function))
        }

        animator?.let { AnimatorUtil.startIfIdle(it) }
    }

    fun stop() {
        animator?.cancel()
        animator = null
    }

    class ScalePulseListener(
        private val animator: ValueAnimator,
        private val owner: ScalePulseAnimator,
        private val function: (value: Float) -> Unit): ValueAnimator.AnimatorUpdateListener
    {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // Frames are ignored once stop has set the owner's animator to null.
            if (owner.animator == null) return

            val progress = animation.animatedValue as Float
            val elasticEaseOut = Skill.ElasticEaseOut.getMethod(animator.duration.toFloat())
            // Elastic easing dips past 1 on its way down before coming to rest at 1.
            val value = elasticEaseOut.evaluate(
                progress,
                1.16f,
                1f
            )

            function(value)
        }
    }
}
