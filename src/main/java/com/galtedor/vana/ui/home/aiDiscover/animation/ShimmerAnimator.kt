/*
 * Fades a weakly held view's alpha from full to half opacity and back, 100 ms per leg after a
 * first 100 ms delay, and repeats without end. Lifecycle events pause the fade on stop, resume it
 * on start, and on destroy reset it and drop the subscription. reset cancels the running animator
 * and builds a new one. An end listener puts the view back to full opacity.
 */
package com.galtedor.vana.ui.home.aiDiscover.animation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

import androidx.core.animation.addListener
import androidx.lifecycle.Lifecycle

import com.galtedor.vana.util.animator.AnimatorUtil
import com.galtedor.vana.rx.RxUtils

import io.reactivex.Observable

import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

class ShimmerAnimator constructor(contextLifecycle: Observable<Lifecycle.Event>, view: View) {

    companion object {
        private const val SHIMMER_ALPHA = 0.5f
        private const val NORMAL_ALPHA = 1.0f
        private const val SHIMMER_ANIMATION_DURATION = 100L
        private const val SHIMMER_ANIMATION_DELAY = 100L
    }

    private val viewRef = WeakReference(view)
    private var lifecycleDisposable: Disposable? = null

    private lateinit var shimmerAnimator: ValueAnimator

    private fun createShimmerAnimator(): ValueAnimator {
        // No target is given, so the alpha values reach the view only through the update listener.
        return ObjectAnimator.ofFloat(NORMAL_ALPHA, SHIMMER_ALPHA).apply {
            startDelay = SHIMMER_ANIMATION_DELAY
            duration = SHIMMER_ANIMATION_DURATION
            // Repeats forever, so the end listener runs only when the animator is cancelled or
            // ended.
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener { valueAnimator ->
                val alphaValue = valueAnimator.animatedValue as? Float
                alphaValue?.let { alpha ->
                    view?.let { it.alpha = alpha }
                }
            }
            addListener(
                onEnd = {
                    view?.let { it.alpha = NORMAL_ALPHA }
                }
            )
        }
    }

    /**
     * Null after the view is collected, and the listeners then do nothing.
     */
    private val view get() = viewRef.get()

    init {
        lifecycleDisposable = RxUtils
            .observeOnMainThread(contextLifecycle)
            .subscribe {
                when (it) {
                    Lifecycle.Event.ON_START -> resumeAnimation()
                    Lifecycle.Event.ON_STOP -> pauseAnimation()
                    Lifecycle.Event.ON_DESTROY -> {
                        // Restores full alpha and builds a new animator before the subscription is
                        // disposed.
                        reset()
                        lifecycleDisposable?.dispose()
                    }

                    else -> {}
                }
            }

        initAnimator()
    }

    /**
     * Shared by init and reset, so both build the animator with the same settings.
     */
    private fun initAnimator() {
        shimmerAnimator = createShimmerAnimator()
    }

    private fun pauseAnimation() {
        shimmerAnimator.let {
            it.pause()
        }
    }

    private fun resumeAnimation() {
        shimmerAnimator.let {
            // Resumes only a paused animator, so ON_START does not begin a shimmer that
            // startOrResume has not started.
            if (it.isPaused) {
                it.resume()
            }
        }
    }

    fun reset() {
        AnimatorUtil.cancelIfRunning(shimmerAnimator)
        initAnimator()
    }

    fun startOrResume() {
        // A paused animator resumes; otherwise starting is handed to AnimatorUtil.startIfIdle.
        if (shimmerAnimator.isPaused) {
            shimmerAnimator.resume()
        } else {
            AnimatorUtil.startIfIdle(shimmerAnimator)
        }
    }
}
