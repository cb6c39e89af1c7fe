/*
 * Shows a guide dialog tagged GUIDE_MATCH, with the partner's thumbnail and three buttons. The
 * companion's show puts the PeerProfile into the fragment arguments under a fixed key, attaches
 * the caller's callback and hands the dialog to the FragmentManager under TAG. onViewCreated reads
 * the profile back, binds the buttons, sets up the entry animations and logs the popup. Each
 * button logs an analytics event and then dismisses. The two heart buttons first pass the profile
 * to onSecondaryAction or onPrimaryAction.
 */
package com.galtedor.vana.ui.home.discover.guide

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.util2.subscribeThrottledClicks
import kotlinx.android.synthetic.main.dialog_guide_postlike.*
import org.koin.android.ext.android.getKoin

class PostLikeGuideDialog : AnimatedDialog() {
    companion object {
        private const val TAG = "dialog-post-like-guide"
        private const val KEY_PARTNER_PROFILE = "key-partner"

        fun show(
            profile: PeerProfile,
            manager: FragmentManager?,
            callback: AnimatedDialog.Callback?
        ) {
            // Never stack a second guide on top of one already showing
            if (manager?.findFragmentByTag(TAG) != null) return

            val dialog = PostLikeGuideDialog().apply {
                arguments = bundleOf(
                    KEY_PARTNER_PROFILE to profile
                )
                setCallback(callback)
            }
            // With a null manager nothing is shown, though the dialog object has already been
            // built and configured.
            if (manager != null) {
                dialog.show(manager, TAG)
            }
        }
    }

    /**
     * Resolved from Koin on every read rather than held in a field.
     */
    private val analytics: EventTracker
        get() = getKoin().get<EventTracker>()
    private val guideType = AnalyticsScreen.GUIDE_MATCH

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_guide_postlike, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The profile is read from arguments rather than a field, so it survives the fragment
        // being re-created. If it is absent, the dialog closes at once, before any button is bound
        // or the popup is logged.
        val profile = arguments?.getParcelable<PeerProfile>(KEY_PARTNER_PROFILE)
        if (profile == null) {
            dismiss()
            return
        }

        pivPartner.setImageURI(profile.thumbnail?.uri)
        // ORs in the underline flag, so the paint flags the button already has are kept.
        btnNextProfile.apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }

        bindButtons(profile)
        setupLayoutListener()
        analytics.logPopup(this@PostLikeGuideDialog, guideType)
    }

    private fun bindButtons(profile: PeerProfile) {
        btnNextProfile.subscribeThrottledClicks { _ ->
            analytics.logEvent(guideType, AnalyticsAction.CLICK_CLOSE)
            dismiss()
        }
        // HAS_VIDEO is true when the profile has at least one video: a profile with two videos
        // logs true, and one with none logs false.
        btnHeart.subscribeThrottledClicks { _ ->
            analytics.logEvent(
                guideType, AnalyticsAction.HEART,
                mapOf(AnalyticsParam.HAS_VIDEO to !profile.videos.isEmpty()))
            onSecondaryAction(profile)
            dismiss()
        }
        btnDoubleHeart.subscribeThrottledClicks { _ ->
            analytics.logEvent(
                guideType, AnalyticsAction.DH,
                mapOf(AnalyticsParam.HAS_VIDEO to !profile.videos.isEmpty()))
            onPrimaryAction(profile)
            dismiss()
        }
    }

    // Starts the entry animations once, after the first layout pass has sized the views
    private fun setupLayoutListener() {
        view?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // Removed on its first call, so later layout changes of the root never replay the
                // animations.
                v.removeOnLayoutChangeListener(this)

                fadeInViews(backgroundGuidePostLike, btnNextProfile, pivPartner)
                // Uses the root's width, which is only known once layout has run. The bubble and
                // the badge each get their own call, so they are animated as separate groups.
                slideInViews(v.width, pivPartner, ivPostlikeTitle, tvPostlikeGuideText)
                slideInViews(v.width, ivPostlikeBubble)
                slideInViews(v.width, ivPostlikeBadge)
                startPulseOnViews(btnHeart, btnDoubleHeart)
            }
        })
    }
}
