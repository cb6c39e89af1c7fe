package com.galtedor.vana.ui.uploadVideo.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import androidx.core.animation.doOnEnd
import com.galtedor.vana.util.display.DisplayUtil.dpIntToPx
import io.reactivex.disposables.Disposable

/**
 * Brings a view in from slightly below with a fade; onFinished runs once it has arrived. Dispose
 * stops a reveal that is still running.
 */
class ListAnimator : Disposable {

    private var animator: Animator? = null

    fun start(view: View, onFinished: () -> Unit = {}) {
        val previous = animator
        animator = null
        previous?.end()
        val toY = view.translationY
        val fromY = toY + dpIntToPx(20)
        animator = ObjectAnimator.ofFloat(0f, 1f).apply {
            duration = 400L
            addUpdateListener {
                val fraction = it.animatedValue as Float
                view.alpha = fraction
                view.translationY = fromY + (toY - fromY) * fraction
            }
            doOnEnd { if (!isDisposed) onFinished() }
            start()
        }
    }

    override fun dispose() {
        val previous = animator
        animator = null
        previous?.cancel()
    }

    override fun isDisposed(): Boolean = animator == null
}
