/*
 * Shows a guide dialog tagged GUIDE_HEART, with the partner's thumbnail and three buttons. The
 * companion's show puts the PeerProfile into the fragment arguments under a fixed key, attaches
 * the callback and adds the dialog synchronously under TAG. onViewCreated reads the profile back,
 * binds the buttons, sets up the entry animations and logs the popup. Closing only logs and
 * dismisses. The heart and double-heart buttons also pass the profile to onSecondaryAction or
 * onPrimaryAction before dismissing.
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
import kotlinx.android.synthetic.main.dialog_guide_prelike.*
import org.koin.android.ext.android.getKoin

class PreLikeGuideDialog: AnimatedDialog() {
    companion object {
        private const val TAG = "dialog-pre-like-guide"
        private const val KEY_PARTNER_PROFILE = "key-partner"

        fun show(
            profile: PeerProfile,
            manager: FragmentManager?,
            callback: AnimatedDialog.Callback?
        ) {
            // Never stack a second guide on top of one already showing
            if (manager?.findFragmentByTag(TAG) != null) return

            val dialog = PreLikeGuideDialog().apply {
                arguments = bundleOf(
                    KEY_PARTNER_PROFILE to profile
                )
                setCallback(callback)
            }
            // Added at once, so a second call in the same pass finds it above
            if (manager != null) {
                dialog.showNow(manager, TAG)
            }
        }
    }

    /**
     * Looked up from Koin on each access instead of being cached.
     */
    private val analytics: EventTracker
        get() = getKoin().get<EventTracker>()
    private val guideType = AnalyticsScreen.GUIDE_HEART

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_guide_prelike, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the profile is missing from the arguments, the dialog dismisses itself right away,
        // with no buttons bound and no popup event logged.
        val profile = arguments?.getParcelable<PeerProfile>(KEY_PARTNER_PROFILE)
        if (profile == null) {
            dismiss()
            return
        }

        pivPartner.setImageURI(profile.thumbnail?.uri)
        // The underline flag is ORed into the current paint flags, so any flags already set stay
        // on.
        btnNextProfile.apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }

        bindButtons(profile)
        setupLayoutListener()
        analytics.logPopup(this@PreLikeGuideDialog, guideType)
    }

    private fun bindButtons(profile: PeerProfile) {
        btnNextProfile.subscribeThrottledClicks { _ ->
            analytics.logEvent(guideType, AnalyticsAction.CLICK_CLOSE)
            dismiss()
        }
        // HAS_VIDEO is the negation of videos.isEmpty(): an empty list logs false, and a list of
        // one or more logs true.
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
                // Unregistering first means the animations run on the first layout pass only, not
                // on later size changes.
                v.removeOnLayoutChangeListener(this)

                fadeInViews(backgroundGuidePreLike, btnNextProfile, pivPartner)
                // Depends on v.width, which is only known after layout. The title, the text and
                // the partner image slide in as one group.
                slideInViews(v.width, pivPartner, ivPrelikeTitle, tvPrelikeGuideText)
                startPulseOnViews(btnHeart, btnDoubleHeart)
            }
        })
    }
}
