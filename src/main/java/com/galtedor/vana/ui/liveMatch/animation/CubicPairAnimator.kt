/*
 * Animates two values together over 300 ms and passes both to the caller's function on each frame.
 * One value follows a cubic ease-out between two Int endpoints. The other moves linearly between
 * two Float endpoints. start cancels any running animator before replacing it, and cancel stops
 * the current one.
 */
package com.galtedor.vana.ui.liveMatch.animation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.daimajia.easing.Skill
import com.galtedor.vana.util.animator.AnimatorUtil

class CubicPairAnimator {
    private var animator: ValueAnimator? = null

    /**
     * Returns null when start was never called.
     */
    fun cancel(): Unit? = animator?.cancel()

    fun start(
        fromCubic: Int,
        toCubic: Int,
        fromLinear: Float,
        toLinear: Float,
        function: (cubic: Float, linear: Float) -> Unit
    ) {
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 300
            addUpdateListener(CubicPairListener(this, fromCubic, toCubic, fromLinear, toLinear, function))
        }
        animator?.let { AnimatorUtil.startIfIdle(it) }
    }

    class CubicPairListener(
        private val animator: ValueAnimator,
        private val fromCubic: Int,
        private val toCubic: Int,
        private val fromLinear: Float,
        private val toLinear: Float,
        private val function: (cubic: Float, linear: Float) -> Unit) : ValueAnimator.AnimatorUpdateListener
    {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val progress = animation.animatedValue as Float
            // The easing method is built with the animator's duration, and evaluate scales
            // progress by that duration, so progress 0 to 1 spans the whole curve. Cubic ease-out
            // has covered 87.5% of the range at progress 0.5, so 0 to 100 gives 87.5.
            val cubicEaseOut = Skill.CubicEaseOut.getMethod(animator.duration.toFloat())
            val cubic = cubicEaseOut.evaluate(
                progress,
                fromCubic,
                toCubic
            )

            val linearEaseOut = Skill.Linear.getMethod(animator.duration.toFloat())
            // Linear easing keeps the value proportional to progress: 0 to 10 at progress 0.3
            // gives 3.
            val linear = linearEaseOut.evaluate(
                progress,
                fromLinear,
                toLinear
            )

            function(cubic, linear)
        }
    }
}
