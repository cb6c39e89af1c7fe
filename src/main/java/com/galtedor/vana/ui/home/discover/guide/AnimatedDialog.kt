/*
 * Base slide-up dialog that gives subclasses staggered slide-in, pulse and fade-in animations plus
 * an optional Callback for their actions. Subclasses call slideInViews, startPulseOnViews and
 * fadeInViews. Every slide or pulse animator is kept in one of two sets, so onStop pauses them,
 * onStart resumes them and onDestroyView cancels them. Fades are not tracked. Primary and
 * secondary actions and dismissal are forwarded to the Callback set through setCallback, and the
 * dialog cannot be cancelled once its view exists.
 */
package com.galtedor.vana.ui.home.discover.guide

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.util.animator.AnimatorUtil
import com.galtedor.vana.util.measure.ViewUtils

open class AnimatedDialog : BaseSlideUpDialogFragment() {

    /**
     * When null, the actions and the dismiss notification are dropped without error.
     */
    private var callback: Callback? = null
    /**
     * Animators are added here and not removed, so every lifecycle pass reaches each one started
     * so far.
     */
    private val slideAnimators = mutableSetOf<ValueAnimator>()
    private val pulseAnimators = mutableSetOf<ValueAnimator>()

    protected fun onPrimaryAction(profile: PeerProfile) {
        callback?.onPrimaryAction(profile)
    }

    protected fun onSecondaryAction(profile: PeerProfile) {
        callback?.onSecondaryAction(profile)
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * A ViewPropertyAnimator that is not stored in either set, so onStop and onDestroyView do not
     * touch it.
     */
    private fun fadeIn(view: View) {
        view.animate().alpha(1f).setDuration(200).start()
    }

    /**
     * Scales 1 to 1.14 in 300 ms and back, without end, so a full cycle is 600 ms. Cancelling
     * resets the scale to 1 so the view is not left enlarged.
     */
    private fun startPulse(view: View, delay: Long) {
        val pulse = ValueAnimator.ofFloat(1f, 1.14f).apply {
            startDelay = delay
            duration = 300
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                    ViewUtils.setUniformScale(view, 1f)
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // Updates are skipped once the fragment is detached or being removed, so the
                    // view is not changed after teardown starts.
                    if (isDetached || isRemoving) {
                        return
                    }

                    (animation.animatedValue as? Float)?.let { scale ->
                        ViewUtils.setUniformScale(view, scale)
                    }
                }
            })
        }

        pulseAnimators.add(pulse)
        AnimatorUtil.startIfIdle(pulse)
    }

    /**
     * The start value is the view's translationX at the moment of this call, so callers must set
     * the offset first. The view then eases back to 0 over 1200 ms.
     */
    private fun startSlideIn(view: View, delay: Long) {
        val animator = ValueAnimator.ofFloat(view.translationX, 0f).apply {
            startDelay = delay
            duration = 1200
            setEvaluator(BaseSlideUpDialogFragment.EaseEvaluator(duration, 0.5f))
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                    if (isDetached || isRemoving) {
                        return
                    }

                    (valueAnimator.animatedValue as? Float)?.let { tx ->
                        view.translationX = tx
                    }
                }
            })
        }
        slideAnimators.add(animator)
        AnimatorUtil.startIfIdle(animator)
    }

    protected fun fadeInViews(vararg views: View) {
        views.forEach { fadeIn(it) }
    }

    private fun stopPulseAnimators() {
        pulseAnimators.forEach(AnimatorUtil::cancelIfRunning)
    }

    @SuppressLint("ClickableViewAccessibility")
    protected fun startPulseOnViews(vararg views: View) {
        views.forEachIndexed { i, view ->
            view.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        stopPulseAnimators()
                    }

                    if (event.action == MotionEvent.ACTION_UP) {
                        startPulseOnViews(*views)
                    }
                    return false
                }
            })
            startPulse(view, (200 + 300 * i).toLong())
        }
    }

    /**
     * Each view jumps to offset and slides back, 100 ms after the one before it; for example, the
     * fourth view starts 300 ms late.
     */
    protected fun slideInViews(offset: Int, vararg views: View) {
        views.forEachIndexed { i, view ->
            view.translationX = offset.toFloat()
            startSlideIn(view, (100 * i).toLong())
        }

    }

    /**
     * Animators are cancelled before super tears down the views, so the cancel handlers still
     * reset the scale on live views.
     */
    override fun onDestroyView() {
        slideAnimators.forEach(AnimatorUtil::cancelIfRunning)
        stopPulseAnimators()
        super.onDestroyView()
    }

    /**
     * The callback hears about the dismissal before the base class handles it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        callback?.onDismiss()
        super.onDismiss(dialog)
    }

    /**
     * resume only affects paused animators, so an animator that was never paused is unaffected.
     */
    override fun onStart() {
        super.onStart()
        slideAnimators.forEach { it.resume() }
        pulseAnimators.forEach { it.resume() }
    }

    override fun onStop() {
        slideAnimators.forEach { it.pause() }
        pulseAnimators.forEach { it.pause() }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With cancelling turned off, back presses and outside taps do not dismiss the dialog;
        // only code can.
        isCancelable = false
    }

    companion object {
    }

    interface Callback {
        fun onPrimaryAction(profile: PeerProfile)

        fun onSecondaryAction(profile: PeerProfile)

        fun onDismiss()
    }
}
