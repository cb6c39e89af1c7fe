/*
 * Fades a view in while sliding it vertically, holds it, then fades it out and reports completion.
 * animateAndDismiss starts two 300 ms animators at once, but the second waits 2700 ms, so the
 * whole cycle takes about 3 s. Both update listeners are inner classes that read the shared fromY
 * and toY. Those values are captured from the view on the first call and reused on later calls.
 */
package com.galtedor.vana.ui.uploadVideo.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import com.daimajia.easing.Skill
import com.galtedor.vana.util.display.DisplayUtil.dpIntToPx

class SlideFadeAnimator {

    /**
     * Zero means not yet captured, so a view resting at y = 0 is read again on every call.
     */
    private var fromY = 0F
    private var toY = 0F

    fun animateAndDismiss(view: View, onFinished: () -> Unit) {
        if (toY == 0f) {
            toY = view.y
        }
        if (fromY == 0f) {
            // Start 10dp below the resting position
            fromY = toY + dpIntToPx(10)
        }

        // animatedFraction runs from 0 to 1, so alpha rises linearly while y follows the cubic
        // ease-out curve.
        ObjectAnimator.ofFloat(1f, 0f).apply {
            duration = 300L
            addUpdateListener(EaseOutUpdateListener(this, view))
        }.start()

        // Slide back out after the view has been shown for a while
        ObjectAnimator.ofFloat(1f, 0f).apply {
            duration = 300L
            startDelay = 2700L
            addUpdateListener(EaseInUpdateListener(this, view, onFinished))
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                // The only place onFinished is invoked, about 3000 ms after animateAndDismiss is
                // called.
                override fun onAnimationEnd(animation: Animator?) { onFinished() }
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}
            })
        }.start()
    }

    private inner class EaseOutUpdateListener(
        private val animator: ValueAnimator,
        private val view: View
    ) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val fraction = animation.animatedFraction
            val evaluator = Skill.CubicEaseOut.getMethod(animator.duration.toFloat())
            val value = evaluator.evaluate(fraction, 1f, 0f)
            val diff = toY - fromY
            view.y = fromY - (diff * value)
            view.alpha = fraction
        }
    }

    private inner class EaseInUpdateListener(
        private val animator: ValueAnimator,
        private val view: View,
        onFinished: () -> Unit
    ) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            // animatedValue runs from 1 down to 0, so alpha fades to zero while the ease-in curve
            // drives y.
            val fraction = animation.animatedValue as Float
            val evaluator = Skill.CubicEaseIn.getMethod(animator.duration.toFloat())
            val value = evaluator.evaluate(fraction, 1f, 0f)
            val diff = toY - fromY
            view.y = fromY - (diff * value)
            view.alpha = fraction
        }
    }
}
