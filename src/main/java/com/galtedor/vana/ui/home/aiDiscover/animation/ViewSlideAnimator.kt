/*
 * Slides a view vertically from the bottom of the screen. Each start call moves its y between the
 * screen height and a point 200 dp above it, over 200 ms at a constant speed, and can run a
 * callback when the run ends. The animator field holds one run at a time, and starting a new run
 * first drops the old run's listeners and then cancels it.
 */
package com.galtedor.vana.ui.home.aiDiscover.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.galtedor.vana.util.display.DisplayUtil

class ViewSlideAnimator {
    private var animator: ValueAnimator? = null

    /**
     * Cancelling also ends the run, and this path keeps the listeners, so the latest onEnd still
     * runs.
     */
    fun cancelAnimation() {
        animator?.cancel()
    }

    fun start(view: View, show: Boolean, onEnd: (() -> Unit)? = null) {
        view.clearAnimation()
        // The listeners are removed before cancel because cancel also reports an end to them,
        // which would run the previous run's onEnd.
        animator?.removeAllListeners()
        animator?.cancel()

        val screenHeight = DisplayUtil.getScreenHeight()
        // Show goes from 0 to 200 dp and hide goes the other way. For example, if 200 dp were 600
        // px on a 2000 px screen, show would move y from 2000 to 1400.
        val anim =
                ValueAnimator.ofFloat(
                        if (show) 0f else SLIDE_DISTANCE_DP,
                        if (show) SLIDE_DISTANCE_DP else 0f
                )
        anim.interpolator = LinearInterpolator()
        anim.duration = 200
        anim.addUpdateListener(SlideUpdateListener(view, screenHeight, onEnd))
        anim.addListener(SlideEndListener(view, screenHeight, onEnd))
        // Kept so cancelAnimation can stop the latest run. A run started earlier is cancelled
        // above.
        animator = anim
        anim.start()
    }

    private class SlideUpdateListener constructor(
        private val view: View,
        private val screenHeight: Int,
        onEnd: (() -> Unit)?
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            val value = animator.animatedValue as Float
            // Keeps the view the animated dp distance above the bottom of the screen.
            view.y = (screenHeight - DisplayUtil.dpToPixels(value)).toFloat()
        }
    }

    private class SlideEndListener constructor(
        view: View,
        screenHeight: Int,
        private val onEnd: (() -> Unit)?
    ) :
        Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) = Unit

        override fun onAnimationEnd(animation: Animator?) {
            onEnd?.invoke()
        }

        override fun onAnimationCancel(animation: Animator?) = Unit

        override fun onAnimationStart(animation: Animator?) = Unit
    }

    companion object {
        private const val SLIDE_DISTANCE_DP = 200f
    }
}
