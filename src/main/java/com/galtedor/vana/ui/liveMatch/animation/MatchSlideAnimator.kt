package com.galtedor.vana.ui.liveMatch.animation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.daimajia.easing.Skill
import com.galtedor.vana.util.animator.AnimatorUtil
import com.galtedor.vana.util.display.DisplayUtil

/**
 * Mirror of ElasticProgressAnimator for the other bubble: a 400 ms elastic ease-out from 170 dp to
 * 0 px, passing each frame's offset to the callback.
 */
class MatchSlideAnimator {
    private var animator: ValueAnimator? = null

    fun cancel(): Unit? = animator?.cancel()

    fun start(function: (value: Float) -> Unit) {
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 400
            addUpdateListener {
                val elasticEaseOut = Skill.ElasticEaseOut.getMethod(it.duration.toFloat())
                function(elasticEaseOut.evaluate(
                    it.animatedValue as Float,
                    DisplayUtil.dpToPixels(170f),
                    DisplayUtil.dpToPixels(0f)
                ))
            }
        }
        animator?.let { AnimatorUtil.startIfIdle(it) }
    }
}
