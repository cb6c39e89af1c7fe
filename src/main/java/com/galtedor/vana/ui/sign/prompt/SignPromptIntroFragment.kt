/*
 * Shows the introduction step of the sign flow. A card slides up from below the container while
 * fading in, and its button opens SignUpPromptActivity. The card's first layout sets its starting
 * offset and posts the animation 150 ms later. The resulting animator is paused in onStop, resumed
 * in onStart and cancelled in onDestroyView. Analytics come lazily from Koin and log both the
 * screen and the button click.
 */
package com.galtedor.vana.ui.sign.prompt

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.daimajia.easing.Skill
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.util.animator.AnimatorUtil
import com.galtedor.vana.ui.sign.SignStep
import com.galtedor.vana.util.measure.ViewUtils
import com.galtedor.vana.util2.subscribeThrottledClicks

class SignPromptIntroFragment : Fragment(), SignStep {

    /**
     * Resolved from Koin on first use, which is normally the logScreen call in onStart.
     */
    private val analytics by lazy(IntroAnalyticsProvider(this, null, null))

    /**
     * Stays null until the posted runnable calls animateIntro, so before that the lifecycle calls
     * made through ?. do nothing.
     */
    private var animator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SignStep.SignStepDefaults.onShow(this, this, R.id.container)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_prompt_intro, container, false)
    }

    override fun onDestroyView() {
        // Cancels a running intro so that its update listener no longer calls requireView once the
        // view is gone.
        animator?.let(AnimatorUtil::cancelIfRunning)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        analytics.logScreen(this, screen)
        // Continues an intro that onStop paused. Before the animator exists this has no effect.
        animator?.resume()
    }

    override fun onStop() {
        super.onStop()
        animator?.pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(ViewIds.btnSignPromptAdd)
            .subscribeThrottledClicks {
                // Each click that gets through logs CLICK_NEXT before the next activity starts.
                analytics.logEvent(screen, AnalyticsAction.CLICK_NEXT)
                startActivity(SignUpPromptActivity.createIntent(requireContext()))
            }
        requireView().findViewById<CardView>(ViewIds.cvSignPromptIntro)
            .run {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // The listener removes itself on its first call, so the offset is set and
                        // the animation posted only once, not on every later layout.
                        v!!.removeOnLayoutChangeListener(this)
                        // Start below the container, then slide up into place.
                        val height = requireView().findViewById<ConstraintLayout>(ViewIds.container).height.toFloat()
                        this@run.translationY = height
                        // The container height is read again when the runnable runs. The check
                        // skips the animation if the fragment is being removed or is detached by
                        // then.
                        this@run.postDelayed({
                            if (!isRemoving && !isDetached) {
                                animateIntro(requireView().findViewById<ConstraintLayout>(ViewIds.container).height.toFloat())
                            }
                        }, 150)
                    }
                })
            }
        // Hides the soft keyboard when this step's view is created.
        ViewUtils.hideKeyboard(view)
    }

    /**
     * startOffsetPx is the starting offset in pixels. For a 1200 px container the card moves from 1200 to 0
     * while alpha goes from 0 to 1.
     */
    private fun animateIntro(startOffsetPx: Float) {
        // Stored in the field so that onStop, onStart and onDestroyView can pause, resume and
        // cancel it.
        animator = ValueAnimator.ofFloat(startOffsetPx, 0f).apply {
            startDelay = 200
            duration = 400
            // A cubic ease-out evaluator over the 400 ms duration, so the card slows as it reaches
            // 0.
            setEvaluator(Skill.CubicEaseOut.getMethod(duration.toFloat()))
            addUpdateListener { animation ->
                val v = animation!!.animatedValue as? Float ?: return@addUpdateListener
                requireView().findViewById<CardView>(ViewIds.cvSignPromptIntro)
                    .run {
                        translationY = v
                        // Alpha follows the raw time fraction while the translation is eased.
                        // Halfway through the time, alpha is 0.5 but the card has already covered
                        // well over half its distance.
                        alpha = animation.animatedFraction
                    }
            }
            AnimatorUtil.startIfIdle(this)
        }
    }

    companion object {
        /**
         * Shared by the screen log and the CLICK_NEXT event.
         */
        private val screen = AnalyticsScreen.SIGN_PROMPT_INTRO

        fun newInstance(): Fragment {
            return SignPromptIntroFragment()
        }
    }

}
