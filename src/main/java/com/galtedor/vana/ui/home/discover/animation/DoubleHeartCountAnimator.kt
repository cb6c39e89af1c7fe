package com.galtedor.vana.ui.home.discover.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import com.daimajia.easing.Skill
import com.galtedor.vana.util.animator.AnimatorUtil
import com.galtedor.vana.util.measure.ViewUtils

/**
 * Draws attention to the double-heart count: the count badge pops in over the button and the
 * button gives one bounce.
 */
class DoubleHeartCountAnimator(
    private val button: View,
    private val countView: TextView
) {

    private var animatorSet: AnimatorSet? = null

    fun play() {
        AnimatorUtil.cancelIfRunning(animatorSet)
        val countPop = ObjectAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            setEvaluator(Skill.BackEaseOut.getMethod(duration.toFloat()))
            addUpdateListener { ViewUtils.setUniformScale(countView, it.animatedValue as Float) }
        }
        val buttonBounce = ObjectAnimator.ofFloat(1f, 1.15f, 1f).apply {
            duration = 400
            addUpdateListener { ViewUtils.setUniformScale(button, it.animatedValue as Float) }
        }
        animatorSet = AnimatorSet().apply {
            playSequentially(countPop, buttonBounce)
        }
        AnimatorUtil.startIfIdle(animatorSet)
    }

    fun cancel() {
        AnimatorUtil.cancelIfRunning(animatorSet)
        ViewUtils.setUniformScale(countView, 1f)
        ViewUtils.setUniformScale(button, 1f)
    }
}
