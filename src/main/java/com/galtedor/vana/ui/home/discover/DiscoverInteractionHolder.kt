/*
 * Shows the heart, double-heart, direct-message and pass buttons for one peer profile on the
 * discover card detail. createView inflates the layout once and wires throttled clicks that hand
 * the current profile to the DiscoverView listener, always tagged CARD_DETAIL. draw only stores
 * the profile, so the handlers act on whichever profile was drawn last. The buttons start at alpha
 * 0; setButtonsAlpha fades them and ties their visibility to the alpha, and setTutorialMode swaps
 * the constraints between the normal and tutorial layouts. createView must run before
 * setButtonsAlpha or setTutorialMode, and draw before any click, because both fields are lateinit.
 */
package com.galtedor.vana.ui.home.discover

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.model.user.UserProfile
import com.galtedor.vana.ui.base.ViewPresenter
import com.galtedor.vana.ui.home.discover.DiscoverView.ProfileSource
import com.galtedor.vana.ui.widget.BouncedCircledImageButton
import com.galtedor.vana.util2.setAlphaAll
import com.galtedor.vana.util2.setVisibleOrGone
import com.galtedor.vana.util2.subscribeThrottledClicks

class DiscoverInteractionHolder(
    context: Context,
    private val guideType: AnalyticsScreen,
    private val analytics: EventTracker,
    private val listener: DiscoverView
) : ViewPresenter<PeerProfile>(context) {

    /**
     * Assigned at the end of createView; setButtonsAlpha or setTutorialMode called before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View
    /**
     * Read only when a button is clicked, so a click before the first draw throws.
     */
    private lateinit var data: PeerProfile
    /**
     * While true, setButtonsAlpha leaves the double heart's visibility alone, so the tutorial
     * constraints decide how that button appears.
     */
    private var isTutorial = false

    override fun createView(group: ViewGroup?): View? {

        return inflate(R.layout.viewholder_discover_interaction_btns)?.apply {
            // Only the pass handler uses these analytics parameter builders.
            fun buildHasVideoFlags(profile: UserProfile) = mapOf(AnalyticsParam.HAS_VIDEO to profile.hasVideos)
            fun buildCardExpandedFlags(source: ProfileSource) = mapOf(
                AnalyticsParam.CARD_EXPANDED to (source == ProfileSource.CARD_DETAIL)
            )

            findViewById<BouncedCircledImageButton>(ViewIds.btnHeart).subscribeThrottledClicks {
                listener.sendHeart(data, ProfileSource.CARD_DETAIL)
            }

            // The view is looked up again inside the handler, so the check below sees its
            // visibility at click time rather than at inflation.
            findViewById<BouncedCircledImageButton>(ViewIds.btnDoubleHeart).subscribeThrottledClicks {
                if (findViewById<BouncedCircledImageButton>(ViewIds.btnDoubleHeart).visibility == View.INVISIBLE) {
                    // Clicks are ignored while the button is invisible.
                    return@subscribeThrottledClicks
                }
                listener.sendDoubleHeart(data, ProfileSource.CARD_DETAIL)
            }

            findViewById<BouncedCircledImageButton>(ViewIds.btnDm).subscribeThrottledClicks {
                listener.sendDirectMessage(data, ProfileSource.CARD_DETAIL)
            }

            // Pass is the only button that logs analytics here. It logs before notifying the
            // listener, merging both maps; for a profile with videos the params are HAS_VIDEO true
            // and CARD_EXPANDED true, since the source is always CARD_DETAIL.
            findViewById<BouncedCircledImageButton>(ViewIds.btnPass).subscribeThrottledClicks {
                val profileSource = ProfileSource.CARD_DETAIL
                analytics.logEvent(
                    guideType,
                    AnalyticsAction.CLICK_PASS,
                    buildHasVideoFlags(data) + buildCardExpandedFlags(profileSource)
                )

                listener.sendPass(data, true, profileSource)
            }

            // View has its own rootView property, so the label is needed to reach the holder's
            // field. The field must be set before setButtonsAlpha(0f), which reads it.
            this@DiscoverInteractionHolder.rootView = this
            setButtonsAlpha(0f)
        }
    }

    override fun draw(data: PeerProfile) {
        this.data = data
    }

    /**
     * Alpha goes to all four buttons, and a button stays visible only while alpha is nonzero. For
     * example, 0.4f shows the buttons at 40% opacity, while 0f passes false to setVisibleOrGone.
     */
    fun setButtonsAlpha(alpha: Float) {
        with(rootView) {
            setAlphaAll(alpha,
                        findViewById<BouncedCircledImageButton>(ViewIds.btnHeart),
                        findViewById<BouncedCircledImageButton>(ViewIds.btnDoubleHeart),
                        findViewById<BouncedCircledImageButton>(ViewIds.btnDm),
                        findViewById<BouncedCircledImageButton>(ViewIds.btnPass))

            setVisibleOrGone(alpha != 0f,
                             findViewById<BouncedCircledImageButton>(ViewIds.btnHeart),
                             findViewById<BouncedCircledImageButton>(ViewIds.btnDm),
                             findViewById<BouncedCircledImageButton>(ViewIds.btnPass))

            if (!isTutorial) {
                setVisibleOrGone(alpha != 0f,
                                 findViewById<BouncedCircledImageButton>(ViewIds.btnDoubleHeart))
            }
        }
    }

    /**
     * Returns early when the mode is unchanged. Otherwise it rebuilds only the constraints, so the
     * inflated views and their click subscriptions are kept. rootView must be a ConstraintLayout
     * or the cast fails.
     */
    fun setTutorialMode(enable: Boolean) {
        if (isTutorial == enable) {
            return
        }
        isTutorial = enable
        val cs = ConstraintSet()

        val layout = if (enable) R.layout.viewholder_discover_interaction_btns_tutorial
        else R.layout.viewholder_discover_interaction_btns

        // clone reads the constraints out of the layout resource; applyTo then moves the existing
        // children to match.
        cs.clone(rootView.context, layout)
        cs.applyTo(rootView as ConstraintLayout)
    }
}
