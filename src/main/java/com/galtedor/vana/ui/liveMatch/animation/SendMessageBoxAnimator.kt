package com.galtedor.vana.ui.liveMatch.animation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import com.daimajia.easing.Skill
import com.galtedor.vana.util.animator.AnimatorUtil
import com.galtedor.vana.util.display.DisplayUtil

/**
 * Moves the message box out below the screen edge when hidden and back to its place when shown;
 * each step passes the current translationY.
 */
class SendMessageBoxAnimator {
    private var animator: ValueAnimator? = null

    private var current: Float = 0f

    fun cancel(): Unit? = animator?.cancel()

    fun start(hidden: Boolean, onResponse: (translationY: Float) -> Unit) {
        animator?.cancel()
        val target = if (hidden) DisplayUtil.dpToPx(HIDDEN_OFFSET_DP) else 0f
        animator = ObjectAnimator.ofFloat(current, target).apply {
            duration = 300
            setEvaluator(Skill.CubicEaseOut.getMethod(duration.toFloat()))
            addUpdateListener {
                current = it.animatedValue as Float
                onResponse(current)
            }
        }
        animator?.let { AnimatorUtil.startIfIdle(it) }
    }

    companion object {
        private const val HIDDEN_OFFSET_DP = 120f
    }
}
