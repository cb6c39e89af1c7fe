/*
 * Shows the last tutorial page, a finger image bouncing up and down, and dismisses the hosting
 * dialog when clicked. The animator starts in `onViewCreated`, pauses and resumes with the
 * fragment and is cancelled in `onDestroyView`. View lookups go through a cache tied to the
 * current view.
 */
package com.galtedor.vana.ui.home.discover.action

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.util.animator.AnimatorUtil
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.util2.subscribeThrottledClicks
import java.util.HashMap

class OpenProfileTutorialFragment : Fragment(), GestureTutorialPage {

    override val type: GestureTutorialPage.TutorialType = GestureTutorialPage.TutorialType.OPEN_PROFILE

    // region [View Binding]
    private var viewCache: HashMap<Int, View>? = null

    private var animator: ObjectAnimator? = null

    fun findCachedView(id: Int): View? {
        viewCache = viewCache ?: HashMap()
        return viewCache!![id] ?: view?.findViewById<View?>(id)?.also {
            viewCache!![id] = it
        }
    }

    // endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_gesture_open_profile_tutorial, container, false)
    }

    override fun onDestroyView() {
        animator?.let { AnimatorUtil.cancelIfRunning(it) }

        super.onDestroyView()

        // Emptying the cache keeps `findCachedView` from returning views of the destroyed
        // hierarchy if this fragment's view is created again.
        clearViewCache()
    }

    override fun onPause() {
        animator?.pause()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        animator?.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The parent is the dialog that added this page through its child fragment manager; the
        // `as?` cast makes the click do nothing under any other parent.
        view.subscribeThrottledClicks {
            (parentFragment as? DialogFragment)?.dismiss()
        }

        val dottedAnimator = ObjectAnimator.ofFloat(
            findCachedView(ViewIds.ivFinger) as ImageView?,
            "translationY",
            0f,
            slideDistance
        ).apply {
            // `REVERSE` with an infinite repeat runs from 0 to `slideDistance` and back, so one
            // full up-and-down cycle takes 1200 ms.
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
        }

        AnimatorUtil.startIfIdle(dottedAnimator)

        animator = dottedAnimator
    }

    // region [View Binding]
    fun clearViewCache() {
        viewCache?.clear()
    }

    // endregion

    companion object {
        fun create(): OpenProfileTutorialFragment = OpenProfileTutorialFragment()

        /**
         * Negative, so `translationY` moves the finger upward by 50 dp converted to pixels; it is
         * computed once and shared by all instances.
         */
        private val slideDistance = -DisplayUtil.dpIntToPx(50).toFloat()
    }
}
