package com.galtedor.vana.ui.liveMatch.animation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import androidx.core.animation.doOnEnd
import com.daimajia.easing.Skill
import com.galtedor.vana.util.animator.AnimatorUtil

/**
 * Slides a background from initial to target (pixels, as translation) with a cubic ease-out;
 * onComplete runs when the slide ends.
 */
class SlideBgAnimator {
    private var animator: ValueAnimator? = null

    fun cancel(): Unit? = animator?.cancel()

    fun start(
        initial: Int,
        target: Int,
        onResponse: (value: Float) -> Unit,
        onComplete: () -> Unit = {}
    ) {
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(initial.toFloat(), target.toFloat()).apply {
            duration = 400
            setEvaluator(Skill.CubicEaseOut.getMethod(duration.toFloat()))
            addUpdateListener { onResponse(it.animatedValue as Float) }
            doOnEnd { onComplete() }
        }
        animator?.let { AnimatorUtil.startIfIdle(it) }
    }
}
