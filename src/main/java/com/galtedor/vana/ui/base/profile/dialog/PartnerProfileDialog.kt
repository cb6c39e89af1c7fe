/*
 * Shows another user's profile in a slide-up dialog, where the user can send a heart or a double
 * heart, or report the profile. The profile arrives as a Parcelable argument set by show.
 * onViewCreated reads it, wires the heart buttons, builds the Epoxy controller with a swipeable
 * card and prepares the profile's videos for playback. After each successful heart request, an
 * updated copy of the profile is pushed into the controller and used to rebind the buttons. If a
 * double heart fails because items are exhausted, a subject is fired and throttled so the item
 * popup appears once rather than repeatedly.
 */
package com.galtedor.vana.ui.base.profile.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.airbnb.epoxy.EpoxyController
import com.galtedor.vana.R
import com.galtedor.vana.exception.item.ItemExhaustedException
import com.galtedor.vana.navigation.FragmentLauncher.setDialogBackground
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.model.location.ReportReason
import com.galtedor.vana.model.location.SourceScreen
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.player.PlayerCache
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.ui.base.profile.AbstractProfileEpoxyControllerTemplate
import com.galtedor.vana.ui.base.profile.ProfileCardBuilder
import com.galtedor.vana.ui.base.profile.ProfileMediaAttacher
import com.galtedor.vana.ui.base.profile.model.PartnerProfileCardViewModel_
import com.galtedor.vana.ui.base.profile.widget.SwipeGestureView
import com.galtedor.vana.ui.dialog.ItemPopupLauncher
import com.galtedor.vana.ui.dialog2.ReportDialog
import com.galtedor.vana.ui.fade.FadeAnimator
import com.galtedor.vana.util.ConfirmDialogType
import com.galtedor.vana.util2.setAlphaAll
import com.galtedor.vana.util2.setVisibleOrGone
import com.galtedor.vana.util2.subscribeThrottledClicks
import com.galtedor.vana.util2.throttledClicks
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.dialog_partner_profile.*
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.max

class PartnerProfileDialog : BaseSlideUpDialogFragment() {
    private val viewModel by viewModel<PartnerProfileViewModel>()
    /**
     * Emits once for each double-heart request rejected with ItemExhaustedException.
     * observeDoubleHeartClicks turns a burst of these into at most one popup per second.
     */
    private val exhaustedSubject = PublishSubject.create<Unit>()
    /**
     * Held only in memory and set by show. A fragment recreated by the system keeps it null, so
     * the dismiss and report callbacks are then skipped.
     */
    private var eventListener: EventListener? =
        null

    /**
     * Assigned in onViewCreated only after a profile is found. The heart callbacks that write to
     * it are wired only after that point.
     */
    private lateinit var profileController: AbstractProfileEpoxyControllerTemplate<PeerProfile>

    /**
     * Lazy because the synthetic view exists only after inflation, so the first access must follow
     * onCreateView.
     */
    private val heartAnimation by lazy { FadeAnimator(ivHeartAnimation) }
    private val doubleHeartAnimation by lazy { FadeAnimator(ivDoubleHeartAnimation) }

    /**
     * Both callbacks have empty default bodies, so callers override only the ones they need.
     */
    interface EventListener {
        fun onDismiss() {}
        fun onReported() {}
    }

    companion object {
        private const val KEY_ARGS_PROFILE = "key-partner-profile"
        private val EMPTY_LISTENER = object : EventListener {}

        /**
         * When manager is null, the dialog is built but never shown, and the call does nothing
         * visible.
         */
        fun show(manager: FragmentManager?, profile: PeerProfile, listener: EventListener = EMPTY_LISTENER) {
            val dialog = PartnerProfileDialog()
            dialog.arguments = bundleOf(KEY_ARGS_PROFILE to profile)
            dialog.setEventListener(listener)
            if (manager != null) {
                dialog.show(manager, "partner-profile-dialog")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_partner_profile, container, false)
    }

    /**
     * Stops both fade animations before the base dismissal, then notifies the listener last.
     */
    override fun onDismiss(dialog: DialogInterface) {
        heartAnimation.stop()
        doubleHeartAnimation.stop()
        super.onDismiss(dialog)
        eventListener?.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDialogBackground(this, R.color.nero_90)
        setDimEnabled(false)

        val profile = arguments?.getParcelable<PeerProfile>(KEY_ARGS_PROFILE)

        // A missing argument closes the dialog at once and skips all of the wiring below.
        if (profile == null) {
            Timber.w("PartnerProfileDialog needs partner profile.")
            dismiss()
            return
        }
        bindHeartButtons(profile)
        // The card's own heart listeners call the same sendHeart and sendDoubleHeart as the
        // overlay buttons. showReportDialog is handed over as the report action. The profile is
        // set before setControllerAndBuildModels so that the first build already has data.
        profileController = PartnerProfileEpoxyController(
            object : ProfileCardBuilder<PeerProfile> {
                override fun buildProfileCardView(peerProfile: PeerProfile, controller: EpoxyController) {
                    PartnerProfileCardViewModel_()
                        .id("partner-profile")
                        .profile(peerProfile)
                        .hearted(peerProfile.isHeartedByMe)
                        .doubleHearted(peerProfile.isDoubleHeartedByMe)
                        .heartClickListener(View.OnClickListener {
                            sendHeart(peerProfile)
                        })
                        .doubleHeartClickListener(View.OnClickListener {
                            sendDoubleHeart(peerProfile)
                        })
                        .onGestureStateChangedListener(object : SwipeGestureView.GestureStateListener {
                            override fun onVerticalProgress(offset: Float, state: SwipeGestureView.GestureState) {
                                super.onVerticalProgress(offset, state)
                                // The heart buttons fade in over the second half of the swipe.
                                val appearance = max(0f, (offset - 0.5f) * 2)
                                setAlphaAll(appearance, btnDoubleHeart, btnHeart)
                                // The buttons are gone exactly when their alpha is zero, so they
                                // cannot be tapped while invisible.
                                setVisibleOrGone(appearance != 0f, btnDoubleHeart, btnHeart)
                            }
                        })
                        .addTo(controller)
                }
            },
            ::showReportDialog
        )
            .also { it.profile = profile }
            .also { ervProfile.setControllerAndBuildModels(it) }

        val playerCache = get<PlayerCache>()
        val mediaAttacher = ProfileMediaAttacher.attach(
            playerCache,
            ervProfile,
            lifecycle
        )
        // Only videos with a non-null effectiveUri are handed to the player cache. Videos without
        // one are dropped.
        mediaAttacher.prepareSources(profile.videos.mapNotNull { it.effectiveUri })

        btnProfileCardClose
            .throttledClicks()
            .autoDisposeOnDestroy(this)
            .subscribe({
                dismiss()
            }, Timber::e)

        observeDoubleHeartClicks()
    }

    fun setEventListener(listener: EventListener) {
        eventListener = listener
    }

    private fun bindHeartButtons(peerProfile: PeerProfile) {
        // A heart is allowed only when neither kind has been sent, while a double heart stays
        // available after a single heart. For example, a profile that is hearted but not
        // double-hearted gives a disabled heart button and an enabled double-heart button.
        btnHeart.isEnabled = !peerProfile.isDoubleHeartedByMe && !peerProfile.isHeartedByMe
        ivHeart.isEnabled = btnHeart.isEnabled

        btnDoubleHeart.isEnabled = !peerProfile.isDoubleHeartedByMe
        ivDoubleHeart.isEnabled = btnDoubleHeart.isEnabled

        btnHeart
            .subscribeThrottledClicks {
                sendHeart(peerProfile = peerProfile)
            }

        btnDoubleHeart
            .subscribeThrottledClicks {
                sendDoubleHeart(peerProfile = peerProfile)
            }
    }

    /**
     * The animation starts before the request, so it plays even when the request fails. Only on
     * success are the profile and buttons updated.
     */
    private fun sendHeart(peerProfile: PeerProfile) {
        setHeartAnimating()

        viewModel
            .sendItemForProfile(peerProfile)
            .autoDisposeOnDestroy(
                this
            )
            .subscribe({
                // Works from the profile captured when the listener was bound, not from the
                // controller's current profile.
                val appliedProfile = peerProfile.withHeart()
                profileController.profile = appliedProfile
                bindHeartButtons(appliedProfile)
            }, Timber::e)
    }

    private fun sendDoubleHeart(peerProfile: PeerProfile) {
        setHeartAnimating(true)

        // On failure, only ItemExhaustedException leads to the item popup, and every other error
        // is just logged.
        viewModel.sendInteractionForProfile(peerProfile)
            .autoDisposeOnDestroy(this)
            .subscribe({
                val appliedProfile = peerProfile.withDoubleHeart()
                profileController.profile = appliedProfile
                bindHeartButtons(appliedProfile)
            }) { throwable ->
                when (throwable) {
                    is ItemExhaustedException -> exhaustedSubject.onNext(Unit)
                    else -> Timber.e(throwable)
                }
            }
    }

    /**
     * throttleFirst passes the first exhaustion event and drops any others in the following
     * second.
     */
    private fun observeDoubleHeartClicks() {
        exhaustedSubject
            .throttleFirst(1, TimeUnit.SECONDS)
            .autoDisposeOnDestroy(this)
            .subscribe({
                showDoubleHeartDialog()
            }, Timber::e)
    }

    private fun showDoubleHeartDialog() {
        ItemPopupLauncher.showPopupWithoutProfiles(this, ItemPopupLauncher.PopupItemType.DOUBLE_HEART)
    }

    /**
     * Stopping both animations first means at most one of them is running afterwards.
     */
    private fun setHeartAnimating(isDouble: Boolean = false) {
        heartAnimation.stop()
        doubleHeartAnimation.stop()

        if (isDouble) {
            doubleHeartAnimation.start()
        } else {
            heartAnimation.start()
        }
    }

    /**
     * The report request is sent only after the user confirms. On success, the listener is told
     * before the dialog closes.
     */
    private fun reportProfile(peerProfile: PeerProfile, category: ReportReason) {
        ConfirmDialogType.REPORT_CONFIRM.show(this) {
            viewModel
                .interactWithProfile(peerProfile, category, SourceScreen.PROFILE)
                .autoDisposeOnDestroy(this)
                .subscribe({
                    eventListener?.onReported()
                    dismiss()
                }, Timber::e)
        }
    }

    /**
     * Cancelling the report dialog does nothing. A chosen reason goes through the confirmation
     * step in reportProfile.
     */
    private fun showReportDialog(peerProfile: PeerProfile) {
        ReportDialog().apply {
            listener = object : ReportDialog.ReportDialogListener {
                override fun onCategorySelected(reason: ReportReason) {
                    reportProfile(peerProfile, reason)
                }

                override fun onCancel() {
                }
            }
            showDialog(this@PartnerProfileDialog.fragmentManager)
        }
    }
}
