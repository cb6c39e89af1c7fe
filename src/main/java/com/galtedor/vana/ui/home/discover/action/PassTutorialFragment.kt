/*
 * Shows the second tutorial page, a finger image swinging sideways, and moves on to the open
 * profile page when clicked. The animator starts in `onViewCreated`, follows pause and resume, and
 * is cancelled in `onDestroyView`. View lookups are cached per view and cleared when the view is
 * destroyed.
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
import androidx.fragment.app.Fragment
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.util.animator.AnimatorUtil
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.util2.subscribeThrottledClicks
import java.util.HashMap

class PassTutorialFragment : Fragment(), GestureTutorialPage {

    override val type: GestureTutorialPage.TutorialType = GestureTutorialPage.TutorialType.PASS

    // region [View Binding]
    private var viewCache: HashMap<Int, View>? = null

    private var animator: ObjectAnimator? = null

    /**
     * The `!!` calls hold because this first line has just made `viewCache` non-null.
     */
    fun findCachedView(id: Int): View? {
        viewCache = viewCache ?: HashMap()
        return viewCache!![id] ?: view?.findViewById<View?>(id)?.also {
            viewCache!![id] = it
        }
    }

    // endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_gesture_pass_tutorial, container, false)
    }

    override fun onDestroyView() {
        // The animator is cancelled before `super` so it no longer drives the finger view as that
        // view is destroyed.
        animator?.let { AnimatorUtil.cancelIfRunning(it) }

        super.onDestroyView()

        clearViewCache()
    }

    override fun onPause() {
        // Pausing keeps the infinite animation from running while the fragment is not resumed;
        // `onResume` picks it up where it stopped.
        animator?.pause()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        animator?.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.subscribeThrottledClicks {
            // The click goes to `TutorialPageNavigator`, which replaces this page with
            // `OpenProfileTutorialFragment` in the same container.
            advance(this@PassTutorialFragment)
        }

        val dottedAnimator = ObjectAnimator.ofFloat(
            findCachedView(ViewIds.ivFinger) as ImageView?,
            "translationX",
            0f,
            slideDistance
        ).apply {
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

    // region [Flow]
    fun advance(host: Fragment): Boolean = GestureTutorialPage.TutorialPageNavigator.showPage(this, host)

    // endregion

    companion object {
        fun create(): PassTutorialFragment = PassTutorialFragment()

        // Negative, so `translationX` swings the finger left by 50 dp in pixels and back, over 600
        // ms each way.
        private val slideDistance = -DisplayUtil.dpIntToPx(50).toFloat()
    }
}
