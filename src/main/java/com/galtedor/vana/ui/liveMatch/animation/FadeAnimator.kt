package com.galtedor.vana.ui.liveMatch.animation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.core.animation.doOnStart
import com.galtedor.vana.util.animator.AnimatorUtil

/**
 * Runs an alpha from 1 down to 0 and passes each value to onResponse; onStart runs as the fade
 * begins.
 */
class FadeAnimator {
    private var animator: ValueAnimator? = null

    fun cancel(): Unit? = animator?.cancel()

    fun start(
        duration: Long = 300,
        onStart: () -> Unit = {},
        onResponse: (alpha: Float) -> Unit
    ) {
        // A new start cancels the previous run so only one animator drives the callback.
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(1f, 0f).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            doOnStart { onStart() }
            addUpdateListener { onResponse(it.animatedValue as Float) }
        }
        animator?.let { AnimatorUtil.startIfIdle(it) }
    }
}
