/*
 * Plays a 500 ms effect on an ImageView: a 300 ms scale from 0 to 1 with an overshooting ease,
 * then a 200 ms alpha fade to 0. Each start builds a fresh AnimatorSet, cancels the previous one
 * and runs the new one. Three listeners on each set share a cancel flag, so onFinished fires only
 * when a sequence ends uncancelled; stop cancels the current set and always calls onStop.
 */
package com.galtedor.vana.ui.fade

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.widget.ImageView
import com.daimajia.easing.Skill
import com.galtedor.vana.util.animator.AnimatorUtil
import com.galtedor.vana.util.measure.ViewUtils

/**
 * Scales a target [ImageView] in with an overshoot, then fades it out.
 */
class FadeAnimator(

        private val imageView: ImageView,
        private val onStop: () -> Unit = { },
        private val onFinished: () -> Unit = { }

) {

    private var animatorSet = buildAnimatorSet()

    private fun createFadeInAnimator(): ValueAnimator {
        // Animates a bare float instead of a view property. The update listener applies it as
        // uniform scale, and the back-ease evaluator lets the value pass 1 before it settles.
        return ObjectAnimator.ofFloat(0f, 1f)
                .apply {
                    duration = 300
                    setEvaluator(Skill.BackEaseOut.getMethod(duration.toFloat()))
                    addUpdateListener { animator ->
                        (animator.animatedValue as Float?)?.let { ViewUtils.setUniformScale(imageView, it) }
                    }
                }
    }

    private fun createFadeOutAnimator(): ValueAnimator =
            ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f).apply { duration = 200 }

    private fun buildAnimatorSet(): AnimatorSet =
            AnimatorSet().apply {
                // Local to each built set, so cancelling an old set never touches its
                // replacement's flag. Android calls onAnimationEnd after onAnimationCancel, which
                // is why the end listener checks the flag.
                var cancel = false
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) = Unit
                    override fun onAnimationEnd(animation: Animator?) = Unit
                    override fun onAnimationCancel(animation: Animator?) = Unit
                    override fun onAnimationStart(animation: Animator?) {
                        cancel = false
                        // Restores the opacity that a previous fade-out left at 0, before the new
                        // scale-in shows.
                        imageView.alpha = 1f
                    }
                })
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) = Unit
                    override fun onAnimationStart(animation: Animator?) = Unit
                    override fun onAnimationEnd(animation: Animator?) = Unit
                    override fun onAnimationCancel(animation: Animator?) {
                        cancel = true
                        ViewUtils.setUniformScale(imageView, 0f)
                    }
                })
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) = Unit
                    override fun onAnimationStart(animation: Animator?) = Unit
                    override fun onAnimationCancel(animation: Animator?) = Unit
                    override fun onAnimationEnd(animation: Animator?) {
                        if (!cancel) {
                            onFinished()
                        }
                    }
                })
                playSequentially(
                        createFadeInAnimator(),
                        createFadeOutAnimator()
                )
            }

    private fun restartAnimation() {
        // Scaling to 0 first hides the view during the swap. The new set is built before the old
        // one is cancelled, and the old one's cancel listener scales to 0 again without affecting
        // the new set's flag.
        ViewUtils.setUniformScale(imageView, 0f)
        val animatorSet = buildAnimatorSet()
        AnimatorUtil.cancelIfRunning(this.animatorSet)
        this.animatorSet = animatorSet
        AnimatorUtil.startIfIdle(animatorSet)
    }

    fun stop() {
        AnimatorUtil.cancelIfRunning(animatorSet)
        onStop()
    }

    fun isAnimating(): Boolean {
        return animatorSet.isRunning
    }

    fun start() {
        restartAnimation()
    }

}
