package com.galtedor.vana.ui.liveMatch.animation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.core.animation.doOnCancel
import androidx.core.animation.doOnEnd
import com.galtedor.vana.util.animator.AnimatorUtil

/**
 * Lifts the curtain over the call: the alpha goes from 1 to 0, then onEnd runs once.
 */
class CurtainFader {
    private var animator: ValueAnimator? = null

    fun cancel(): Unit? = animator?.cancel()

    fun fade(onAlpha: (alpha: Float) -> Unit, onEnd: () -> Unit) {
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(1f, 0f).apply {
            duration = 500
            interpolator = LinearInterpolator()
            addUpdateListener { onAlpha(it.animatedValue as Float) }
            var cancelled = false
            doOnCancel { cancelled = true }
            doOnEnd { if (!cancelled) onEnd() }
        }
        animator?.let { AnimatorUtil.startIfIdle(it) }
    }
}
