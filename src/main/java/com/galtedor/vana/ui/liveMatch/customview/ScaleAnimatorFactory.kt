/*
 * Builds the pulse animation for a view: one 850 ms run that scales it uniformly from 0.8 to 1.0.
 * The animator is returned unstarted, does not repeat, and the caller starts it.
 */
package com.galtedor.vana.ui.liveMatch.customview

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.daimajia.easing.Skill
import com.galtedor.vana.util.measure.setUniformScale

internal object ScaleAnimatorFactory {
    // starting scale
    private const val SCALE_MIN = 0.8f

    // added to SCALE_MIN to reach the final scale of 1.0
    private const val SCALE_VAR = 0.2f

    fun createAnimator(view: View, startDelay: Long = 0): ValueAnimator {
        return ObjectAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 850
            this.startDelay = startDelay
            addUpdateListener {
                val t = it.animatedValue as Float
                // The linear fraction is fed through ElasticEaseOut, so the scale swings past 1.0
                // before it settles there.
                val value = Skill.ElasticEaseOut.getMethod(duration.toFloat()).evaluate(t, SCALE_MIN, SCALE_MIN + SCALE_VAR)
                view.setUniformScale(value)
            }
        }
    }
}
