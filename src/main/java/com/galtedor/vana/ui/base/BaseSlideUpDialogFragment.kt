/*
 * Gives full-screen dialogs a slide-up entrance with an elastic ease and a short fade-out before
 * they close. Both animators are built lazily on first use and move the dialog window's decor
 * view. onStart runs the entrance once. dismiss starts the fade, and the animator's end callback
 * performs the real dismissal. The dismissing flag stops repeated dismiss calls from stacking
 * listeners, and animateDismiss switches off both the entrance and the fade. Toast messaging comes
 * from DialogHost through an injected ToastDisplay.
 */
package com.galtedor.vana.ui.base

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.daimajia.easing.elastic.ElasticEaseOut
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.ui.permission.PermissionChecker
import com.galtedor.vana.util.animator.cancelIfRunning
import com.galtedor.vana.util.animator.startIfIdle
import org.koin.android.ext.android.inject
import kotlin.math.pow
import kotlin.math.sin

abstract class BaseSlideUpDialogFragment : BaseDialogFragment(), DialogHost {
    override val sharedDependency: ToastDisplay by inject()

    /**
     * When false, dismiss closes at once and onStart skips the slide-in, so set it before the
     * first onStart for the entrance to be skipped.
     */
    protected var animateDismiss = true
    /**
     * Set after the first slide-in so later onStart calls, such as returning to the screen, do not
     * replay it.
     */
    private var enterAnimated = false
    /**
     * Never reset, so only the first animated dismiss adds an end listener and starts the fade.
     */
    private var dismissing = false
    private val showAnimator: ValueAnimator by lazy {
        createShowAnimator()
    }
    private val hideAnimator: ValueAnimator by lazy {
        createHideAnimator()
    }

    protected fun checkPermission(
        requestCode: Int,
        permission: String,
        onGranted: (() -> Unit)? = null,
        onDenied: (() -> Unit)? = null
    ) {
        // When the fragment has no activity, neither callback runs.
        activity?.let { hostAcitivty ->
            PermissionChecker.checkPermission(hostAcitivty, permission, requestCode, onGranted, onDenied)
        }
    }

    protected fun setDimEnabled(enabled: Boolean) {
        // Does nothing before the dialog and its window exist.
        dialog?.window?.let { window ->
            if (enabled) window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            else window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /**
     * 页面基础弹出动画
     */
    private fun createShowAnimator(): ValueAnimator {
        return ObjectAnimator.ofFloat(0F, 1F).apply {
            duration = 1000L
            // The evaluator gets the same duration as its d, and an amplitude of 0.99 scales the
            // wobble down to 1% of the range.
            setEvaluator(EaseEvaluator(duration, 0.99F))
            addUpdateListener {
                (it.animatedValue as? Float)?.let { animationValue ->
                    dialog?.window?.decorView?.let { decorView ->
                        decorView.translationY = (1 - animationValue) * decorView.height
                    }
                }
            }
        }
    }

    private fun createHideAnimator(): ValueAnimator {
        return ObjectAnimator.ofFloat(0F, 1F).apply {
            duration = 100L
            addUpdateListener {
                dialog?.window?.decorView?.alpha = 1 - it.animatedFraction
            }
        }
    }

    override fun dismiss() {
        // After state is saved, a normal dismiss commit would throw, so the dialog closes
        // immediately without the fade.
        if (isStateSaved) {
            dismissAllowingStateLoss()
            return
        }
        if (!animateDismiss) {
            super.dismiss()
            return
        }

        if (dismissing) {
            return
        }
        dismissing = true
        hideAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Skips a second dismissal if the fragment is already being removed while the fade
                // runs.
                if (!isRemoving) {
                    // Calls the superclass dismiss directly so this override does not restart the
                    // fade.
                    super@BaseSlideUpDialogFragment.dismiss()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        hideAnimator.startIfIdle()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        window?.let { window->
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // This dim level applies whenever FLAG_DIM_BEHIND is on, which setDimEnabled toggles.
            window.setDimAmount(0.3f)
        }
    }

    override fun onDestroyView() {
        hideAnimator.cancelIfRunning()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The window is made to fill the screen so the slide distance, which is the decor view's
        // height, is the full screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (!enterAnimated && animateDismiss) {
            showAnimator.startIfIdle()
            enterAnimated = true
        }
    }

    class EaseEvaluator(time: Long, private val amplitude: Float = 0F) : ElasticEaseOut(time.toFloat()) {
        /**
         * At t=0 it returns exactly b, and at t=d it returns exactly b+c.
         */
        override fun calculate(t: Float, b: Float, c: Float, d: Float): Float = if (t == 0F) {
            b
        } else {
            val normal = t.div(d)
            val end = c.plus(b)
            if (normal == 1F) {
                end
            } else {
                // With d=1000, the period is 300 and the phase shift p/4 is 75.
                val p = d.times(0.3f)
                val cAmplitude = c.times(1 - amplitude)
                // The result is end + cAmplitude·2^(-10n)·sin((t−p/4)·2π/p). For b=0, c=1, t=100
                // this gives 1 + 0.01·0.5·0.5 = 1.0025. Just after t=0 the sine is near −1, so the
                // value is about 0.99.
                cAmplitude.times(2.0.pow((-10 * normal).toDouble()).toFloat()).times(sin(normal.times(d).minus(p.div(4)).times(2.0 * Math.PI).div(p)).toFloat()).plus(end)
            }
        }
    }
}
