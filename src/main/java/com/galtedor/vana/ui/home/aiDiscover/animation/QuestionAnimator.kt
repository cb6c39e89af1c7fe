/*
 * Scales a weakly held view in three chained steps: an elastic grow from zero to full size, a
 * quick enlargement to 1.2x, then an endless pulse between 1.2x and 0.9x. The steps live in one
 * AnimatorSet, held in a lateinit field that init and reset fill. A lifecycle event stream,
 * observed on the main thread, pauses the set on stop, resumes it on start, and on destroy
 * replaces it and drops the subscription. Callers begin playback with startOrResume, and reset
 * makes the next start replay from the elastic step.
 */
package com.galtedor.vana.ui.home.aiDiscover.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

import androidx.lifecycle.Lifecycle

import com.daimajia.easing.Skill

import com.galtedor.vana.util.animator.AnimatorUtil
import com.galtedor.vana.rx.RxUtils
import com.galtedor.vana.util.measure.ViewUtils

import io.reactivex.Observable

import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

class QuestionAnimator constructor(contextLifecycle: Observable<Lifecycle.Event>, view: View) {

    companion object {
        private const val ELASTIC_ANIMATION_DURATION = 1200L
        private const val SCALE_UP_ANIMATION_DURATION = 200L
        private const val SCALE_DOWN_ANIMATION_DURATION = 300L

        private const val UN_SCALE = 1.0f
        private const val SCALE_UP = 1.2f
        private const val SCALE_DOWN = 0.9f
    }

    private val viewRef = WeakReference(view)
    private var lifecycleDisposable: Disposable? = null

    private lateinit var questionAnimator: AnimatorSet

    private fun createElasticAnimator(): ValueAnimator {
        // No target object is given, so the 0 to 1 values reach the view only through the update
        // listener below.
        return ObjectAnimator.ofFloat(0f, UN_SCALE).apply {
            duration = ELASTIC_ANIMATION_DURATION
            // The evaluator is built from the duration set just above, so the duration must be
            // assigned before this call.
            setEvaluator(Skill.ElasticEaseOut.getMethod(duration.toFloat()))
            addUpdateListener { valueAnimator ->
                val scaleValue = valueAnimator.animatedValue as? Float
                // A value that is not a Float is skipped rather than thrown on.
                scaleValue?.let { scale ->
                    view?.let { ViewUtils.setUniformScale(it, scale) }
                }
            }
        }
    }

    /**
     * Returns null once the view has been garbage collected, and every update listener then skips
     * the scale change.
     */
    private val view get() = viewRef.get()

    private fun createScaleUpAnimator(): ValueAnimator {
        return ObjectAnimator.ofFloat(UN_SCALE, SCALE_UP).apply {
            duration = SCALE_UP_ANIMATION_DURATION
            addUpdateListener { valueAnimator ->
                val scaleValue = valueAnimator.animatedValue as? Float
                scaleValue?.let { scale ->
                    view?.let { ViewUtils.setUniformScale(it, scale) }
                }
            }
        }
    }

    private fun createScaleDownAnimator(): ValueAnimator {
        return ObjectAnimator.ofFloat(SCALE_UP, SCALE_DOWN).apply {
            // Added after the scale-up has already ended in the sequence, so the view holds at
            // 1.2x for 200 ms before the pulse first starts; the delay is not applied again on
            // later repeats.
            startDelay = SCALE_UP_ANIMATION_DURATION
            duration = SCALE_DOWN_ANIMATION_DURATION
            addUpdateListener { valueAnimator ->
                val scaleValue = valueAnimator.animatedValue as? Float
                scaleValue?.let { scale ->
                    view?.let { ViewUtils.setUniformScale(it, scale) }
                }
            }
            // Each 300 ms leg runs 1.2 to 0.9 and back again, so the set never finishes by itself
            // and only a cancel stops it.
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
    }

    // Elastic pop-in, then a scale-up, then an endless pulse between the enlarged and shrunk sizes.
    private fun buildAnimatorSet() {
        AnimatorSet().apply {
            playSequentially(createElasticAnimator(), createScaleUpAnimator(), createScaleDownAnimator())
        }.also {
            // Swaps in a new set; the old one is not cancelled here, so reset cancels it first.
            questionAnimator = it
        }
    }

    init {
        lifecycleDisposable = RxUtils
            .observeOnMainThread(contextLifecycle)
            .subscribe {
                // Any other event is ignored.
                when (it) {
                    Lifecycle.Event.ON_START -> resumeAnimation()
                    Lifecycle.Event.ON_STOP -> pauseAnimation()
                    Lifecycle.Event.ON_DESTROY -> {
                        // Stops and rebuilds the set before the subscription is dropped, so
                        // nothing keeps animating after destroy.
                        reset()
                        lifecycleDisposable?.dispose()
                    }

                    else -> {}
                }
            }

        buildAnimatorSet()
    }

    private fun pauseAnimation() {
        // Animator.pause has no effect on a set that was never started.
        questionAnimator.let {
            it.pause()
        }
    }

    private fun resumeAnimation() {
        questionAnimator.let {
            // The paused check keeps ON_START from starting a set that startOrResume has not
            // started.
            if (it.isPaused) {
                it.resume()
            }
        }
    }

    fun reset() {
        // The set is cancelled and then rebuilt, so the next startOrResume begins again from the
        // elastic step instead of resuming the pulse.
        AnimatorUtil.cancelIfRunning(questionAnimator)
        buildAnimatorSet()
    }

    fun startOrResume() {
        // A paused set picks up where it stopped; otherwise starting is left to
        // AnimatorUtil.startIfIdle.
        if (questionAnimator.isPaused) {
            questionAnimator.resume()
        } else {
            AnimatorUtil.startIfIdle(questionAnimator)
        }
    }
}
