/*
 * Shows the user's own profile in a slide-up dialog that back press and outside taps cannot close,
 * using a MyProfile that show() puts in the arguments bundle. onViewCreated reads that profile,
 * wires the edit and close buttons, and sets the starting bottom margin of the
 * encourage-complete-profile box. It then builds a single profile card through
 * MyProfileEpoxyController and attaches video playback to the list. The card's vertical gesture
 * progress drives updateEncourageCardOffset, which moves and fades the encourage box starting from
 * bottomMarginPx. That field is set in onViewCreated before any gesture can happen.
 */
package com.galtedor.vana.ui.base.profile.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import com.airbnb.epoxy.EpoxyController
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.player.PlayerCache
import com.galtedor.vana.util2.throttledClicks
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.ui.base.profile.ProfileCardBuilder
import com.galtedor.vana.ui.base.profile.ProfileMediaAttacher
import com.galtedor.vana.ui.base.profile.model.MyProfileCardViewModel_
import com.galtedor.vana.ui.base.profile.widget.SwipeGestureView.GestureState
import com.galtedor.vana.ui.base.profile.widget.SwipeGestureView.GestureStateListener
import com.galtedor.vana.ui.profile.edit.EditProfileActivity
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.navigation.FragmentLauncher
import com.galtedor.vana.rx.autoDisposeOnDestroy
import kotlinx.android.synthetic.main.dialog_my_profile.*
import kotlin.math.abs
import kotlin.math.roundToInt
import timber.log.Timber
import org.koin.android.ext.android.getKoin

class MyProfileDialog : BaseSlideUpDialogFragment() {

    /**
     * Resolved from the Koin root scope on every access rather than held in a field.
     */
    private val analytics: EventTracker
        get() = this.getKoin().rootScope.get(EventTracker::class, null, null)

    /**
     * Bottom margin of the encourage box at gesture offset 0. updateEncourageCardOffset uses it as
     * the start of its animation, so it must be set before the card is built.
     */
    private var bottomMarginPx: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_my_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentLauncher.setDialogBackground(this, R.color.nero_90)

        // With cancel disabled, only the close button, the edit button or a missing profile
        // dismiss the dialog.
        isCancelable = false
        // If the arguments hold no profile, the elvis branch at the end logs the error and
        // dismisses.
        arguments?.getParcelable<MyProfile>(Companion.keyMyProfile)?.let { profile ->

            btnEditMyProfile.throttledClicks()
                    .autoDisposeOnDestroy(this)
                    .subscribe({
                        // Logs the click first, then opens the edit screen, then dismisses, so the
                        // dialog does not stay behind the new activity.
                        analytics.logEvent(previewScreen, AnalyticsAction.CLICK_EDIT)
                        FragmentLauncher.startIntentFromFragment(
                                this,
                                EditProfileActivity.obtainIntent(requireContext(), true)
                        )
                        dismiss()
                    }, Timber::e)
            // The edit bubble and its arrow appear only while the profile is incomplete.
            setEditBubbleVisible(!profile.isProfileComplete)
            // A complete profile uses a fixed 104dp margin; an incomplete one uses the dimension
            // resource.
            bottomMarginPx = if (profile.isProfileComplete) {
                DisplayUtil.dpIntToPx(104)
            } else {
                resources.getDimensionPixelSize(R.dimen.my_profile_card_encourage_margin_bottom)
            }
            vgEncourageCompleteProfile.updateLayoutParams<MarginLayoutParams> {
                bottomMargin = bottomMarginPx
            }
            MyProfileEpoxyController(object : ProfileCardBuilder<MyProfile> {

                override fun buildProfileCardView(profile: MyProfile, controller: EpoxyController) {
                    MyProfileCardViewModel_()
                            .id("my-profile")
                            .profile(profile)
                            .onGestureStateChangedListener(object : GestureStateListener {
                                override fun onVerticalProgress(offset: Float, state: GestureState) {
                                    updateEncourageCardOffset(offset)
                                }
                            })
                            .addTo(controller)
                }
            }).also {
                // The profile is set before setControllerAndBuildModels, so the first build
                // already contains the card.
                it.profile = profile
            }.run {
                val recyclerView = ervProfile.also {
                    it.setControllerAndBuildModels(this)
                }

                // Playback is tied to this dialog's lifecycle, and only videos with a non-null
                // effectiveUri are prepared.
                val playerCache: PlayerCache = this@MyProfileDialog.getKoin().rootScope.get(PlayerCache::class, null, null)
                val playerHost = ProfileMediaAttacher.attach(playerCache, recyclerView, lifecycle)
                playerHost.prepareSources(profile.videos.mapNotNull { it.effectiveUri })
            }

            btnProfileCardClose.throttledClicks()
                    .autoDisposeOnDestroy(this)
                    .subscribe({ dismiss() }, Timber::e)
        } ?: run {
            Timber.e("MyProfileDialog needs my profile.")
            dismiss()
        }
    }

    /**
     * Maps offset 0..1 to the box's right margin, bottom margin and alpha. At offset 0 the right
     * margin is 34dp, the bottom margin is bottomMarginPx and alpha is 1. At offset 1 the right
     * margin is 24dp, the bottom margin is bottomMarginPx plus the absolute gap to
     * profileCardHeight, and alpha is 0. At 0.5 the right margin lands halfway, at the pixel value
     * of 29dp after rounding.
     */
    private fun updateEncourageCardOffset(offset: Float) {
        val rightMargin: Int = startMarginPx - ((startMarginPx - endMarginPx) * offset).roundToInt()
        // Screen height minus status bar minus a 3:4 area (width times 4/3), plus 30dp. For
        // example, with 1080x1920 px, a 72 px status bar and density 3, this is 1920 - 72 - 1440 +
        // 90 = 498.
        val profileCardHeight = DisplayUtil.screenHeight - DisplayUtil.statusBarHeight - (DisplayUtil.screenWidth * 4).toFloat() / 3 + DisplayUtil.dpIntToPx(30)
        val changedMargin: Int =
                bottomMarginPx + (offset * abs(profileCardHeight - bottomMarginPx)).roundToInt()
        vgEncourageCompleteProfile.updateLayoutParams<MarginLayoutParams> {
            this.rightMargin = rightMargin
            this.bottomMargin = changedMargin
        }
        vgEncourageCompleteProfile.alpha = 1 - offset
        // The box is hidden only when alpha is exactly 0, which happens at offset 1.
        vgEncourageCompleteProfile.isGone = vgEncourageCompleteProfile.alpha == 0f
    }

    /**
     * The arrow and the bubble are toggled together, so they are always both shown or both hidden.
     */
    private fun setEditBubbleVisible(visible: Boolean) {
        vBtnEditMyProfileBubbleArrow.isVisible = visible
        vBtnEditMyProfileBubble.isGone = !visible
    }

    companion object {
        private const val keyMyProfile = "key-my-profile"
        private val previewScreen = AnalyticsScreen.POPUP_PROFILE_PREVIEW
        /**
         * These are converted to pixels once, when the companion object is first initialized.
         */
        private val startMarginPx = DisplayUtil.dpIntToPx(34)
        private val endMarginPx = DisplayUtil.dpIntToPx(24)

        /**
         * If fragmentManager is null, the dialog is created but never shown.
         */
        fun show(fragmentManager: FragmentManager?, profile: MyProfile) {
            MyProfileDialog().apply {
                arguments = bundleOf(keyMyProfile to profile)
            }.run {
                fragmentManager?.let { show(it, "my-profile-dialog") }
            }
        }
    }
}
