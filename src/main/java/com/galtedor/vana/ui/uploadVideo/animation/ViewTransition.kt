/*
 * Morphs a third view from one view's size and vertical position to another's over 400 ms.
 * startTransition stores the three views in fields. A linear animator then passes each value to
 * updateViewSize and updateViewPosition, which read those fields. A busy flag turns overlapping
 * calls into no-ops.
 */
package com.galtedor.vana.ui.uploadVideo.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class ViewTransition {

    private var isAnimationing = false
    private lateinit var fromView: View
    private lateinit var toView: View
    private lateinit var animView: View

    private fun updateViewSize(fraction: Float) {
        val diffWidth = fromView.width - toView.width
        val diffHeight = fromView.height - toView.height

        val params = animView.layoutParams
        // Linear blend where fraction 1 gives fromView's size and 0 gives toView's. For example,
        // widths 300 and 100 at fraction 0.5 give 100 + 200 × 0.5 = 200.
        params.width = (toView.width + (diffWidth * fraction)).toInt()
        params.height = (toView.height + (diffHeight * fraction)).toInt()
        animView.layoutParams = params
    }

    private fun updateViewPosition(fraction: Float) {
        val diffY = fromView.y - toView.y
        // Only y is moved; x is left as it is.
        animView.y = toView.y + (diffY * fraction)
    }

    fun startTransition(fromView: View, toView: View, animView: View, onFinished: () -> Unit) {
        // A call made while a transition runs returns at once, and its onFinished never fires.
        if (isAnimationing) return
        isAnimationing = true

        this.fromView = fromView
        this.toView = toView
        this.animView = animView

        // Fraction runs from 1 (fromView bounds) to 0 (toView bounds)
        ObjectAnimator.ofFloat(1f, 0f).apply {
            interpolator = LinearInterpolator()

            duration = 400L
            addUpdateListener {
                val fraction = it.animatedValue as Float
                updateViewSize(fraction)
                updateViewPosition(fraction)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    isAnimationing = false
                    onFinished()
                }
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}
            })
        }.start()
    }
}
