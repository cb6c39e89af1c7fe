/*
 * Shows the first tutorial page, a dotted image spinning without end, and moves on to the pass
 * page when the page is clicked. The animator is built in `onViewCreated`, paused and resumed with
 * the fragment, and cancelled in `onDestroyView`. `findCachedView` keeps id-to-view lookups for
 * the current view, and `clearViewCache` empties them when that view goes away.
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
import com.galtedor.vana.util2.subscribeThrottledClicks
import java.util.HashMap

class LikeTutorialFragment : Fragment(), GestureTutorialPage {

    override val type: GestureTutorialPage.TutorialType = GestureTutorialPage.TutorialType.LIKE

    // region [View Binding]
    private var viewCache: HashMap<Int, View>? = null

    private var animator: ObjectAnimator? = null

    /**
     * Creates the map on first use, then returns a cached view or else looks the id up in the
     * current view and caches the hit; returns null, caching nothing, when the view is absent or
     * lacks the id.
     */
    fun findCachedView(id: Int): View? {
        viewCache = viewCache ?: HashMap()
        return viewCache!![id] ?: view?.findViewById<View?>(id)?.also {
            viewCache!![id] = it
        }
    }

    // endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_gesture_like_tutorial, container, false)
    }

    override fun onDestroyView() {
        // Cancelling before `super` stops the endless animation from running on the view that is
        // being torn down.
        animator?.let { AnimatorUtil.cancelIfRunning(it) }

        super.onDestroyView()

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

        view.subscribeThrottledClicks {
            advance(this@LikeTutorialFragment)
        }

        val dottedAnimator = ObjectAnimator.ofFloat(
            findCachedView(ViewIds.ivDotted) as ImageView?,
            "rotation",
            0f,
            360f
        ).apply {
            // One 360 degree turn every 10000 ms with a linear interpolator gives a steady 36
            // degrees per second.
            duration = 10000L
            repeatCount = ValueAnimator.INFINITE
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
        fun create(): LikeTutorialFragment = LikeTutorialFragment()
    }
}
