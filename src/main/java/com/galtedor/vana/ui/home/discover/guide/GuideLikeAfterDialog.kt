/*
 * Guide dialog shown after a like, showing the partner's and the user's thumbnails with an
 * animated title and a pulsing bubble. show adds at most one instance per FragmentManager, passing
 * the two URIs as arguments. onViewCreated binds the images, makes OK dismiss the dialog, logs a
 * popup event and waits for the first layout before starting the animations. Both animators live
 * in fields, so onStop pauses them, onStart resumes them and onDestroyView cancels them.
 */
package com.galtedor.vana.ui.home.discover.guide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.daimajia.easing.Skill
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.ui.base.ProfileImageView
import com.galtedor.vana.util.animator.AnimatorUtil
import com.galtedor.vana.util.measure.ViewUtils
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.android.ext.android.getKoin

class GuideLikeAfterDialog : BaseSlideUpDialogFragment() {

    companion object {
        /**
         * Returns early when a fragment with this tag already exists. With a null manager, a
         * dialog is built but never shown. Either URI may be null.
         */
        fun show(partnerThumb: Uri?, meThumb: Uri?, manager: FragmentManager?) {
            val tag = "tag-like-after-guide"
            if (manager?.findFragmentByTag(tag) != null) {
                return
            }

            val dialog = GuideLikeAfterDialog().apply {
                arguments = bundleOf(
                    "key-partner-thumb" to partnerThumb,
                    "key-me-thumb" to meThumb
                )
            }
            if (manager != null) {
                dialog.show(manager, tag)
            }
        }
    }

    /**
     * Null until the first layout starts the animations, so the lifecycle calls guard with ?.
     */
    private var titleAnimator: Animator? = null
    private var bubbleAnimator: ValueAnimator? = null
    private val guideType = AnalyticsScreen.GUIDE_WAIT
    /**
     * Resolved from the Koin root scope on every access rather than stored.
     */
    private val analytics: EventTracker
        get() = this.getKoin().rootScope.get(EventTracker::class, null, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_guide_like_after, container, false)
    }

    /**
     * Scale runs from 1.5 to 1 with an elastic ease over 1200 ms after a 200 ms delay, while alpha
     * runs from 0 to 1 over 800 ms with no delay. Because they play together, the title is fully
     * opaque at 800 ms and still bouncing until about 1400 ms.
     */
    private fun animateTitle(titleView: View) {
        val scale = ValueAnimator.ofFloat(1.5f, 1f).apply {
            startDelay = 200
            duration = 1200
            setEvaluator(Skill.ElasticEaseOut.getMethod(duration.toFloat()))
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (isDetached || isRemoving) {
                        return
                    }

                    (animation.animatedValue as? Float)?.let { value ->
                        ViewUtils.setUniformScale(titleView, value)
                    }
                }
            })
        }
        val fade = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 800
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (isDetached || isRemoving) {
                        return
                    }

                    (animation.animatedValue as? Float)?.let { alpha ->
                        titleView.alpha = alpha
                    }
                }
            })
        }
        val set = AnimatorSet().apply {
            playTogether(scale, fade)
        }
        titleAnimator = set
        AnimatorUtil.startIfIdle(set)
    }

    /**
     * Scales 1 to 1.2 in 200 ms and back, without end, so each cycle is 400 ms. Cancelling
     * restores scale 1.
     */
    private fun animateBubble(bubbleView: View) {
        val animator = ValueAnimator.ofFloat(1f, 1.2f).apply {
            duration = 200
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                    ViewUtils.setUniformScale(bubbleView, 1f)
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (isDetached || isRemoving) {
                        return
                    }

                    (animation.animatedValue as? Float)?.let { scale ->
                        ViewUtils.setUniformScale(bubbleView, scale)
                    }
                }
            })
        }
        bubbleAnimator = animator
        AnimatorUtil.startIfIdle(animator)
    }

    /**
     * Only animators that were actually created are cancelled; if layout never happened, both are
     * null and nothing runs.
     */
    override fun onDestroyView() {
        titleAnimator?.let {
            AnimatorUtil.cancelIfRunning(it)
        }
        bubbleAnimator?.let {
            AnimatorUtil.cancelIfRunning(it)
        }

        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        titleAnimator?.resume()
        bubbleAnimator?.resume()
    }

    override fun onStop() {
        titleAnimator?.pause()
        bubbleAnimator?.pause()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The animations wait for the first layout so the views have their sizes when scaling
        // starts.
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // The listener removes itself, so later layout passes do not start a second set of
                // animators.
                v.removeOnLayoutChangeListener(this)
                animateTitle(requireView().findViewById<ImageView>(ViewIds.ivLikeAfterTitle))
                animateBubble(requireView().findViewById<ImageView>(ViewIds.ivLikeAfterBubble))
            }
        })

        requireView().findViewById<Button>(ViewIds.btnOk).subscribeThrottledClicks {
            dismiss()
        }

        // A missing argument bundle or key yields null, which goes straight to setImageURI.
        val partnerThumb: Uri? = arguments?.getParcelable("key-partner-thumb")
        val meThumb: Uri? = arguments?.getParcelable("key-me-thumb")

        requireView().findViewById<ProfileImageView>(ViewIds.pivPartner).setImageURI(partnerThumb)
        requireView().findViewById<ProfileImageView>(ViewIds.pivMe).setImageURI(meThumb)

        // Logs the GUIDE_WAIT popup each time onViewCreated runs.
        analytics.logPopup(this, guideType)
    }

}
