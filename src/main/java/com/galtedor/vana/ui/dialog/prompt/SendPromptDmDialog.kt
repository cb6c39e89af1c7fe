/*
 * A slide-up dialog that shows a peer's profile with one of their prompts, a question and its
 * answer, and lets the user type and send a message in reply. The profile and prompt travel in the
 * fragment arguments and are read in onCreate. A global-layout listener compares the root view
 * height with the screen height and pushes a keyboard state into a BehaviorSubject. A second
 * subscription maps that state to one of two ConstraintSet layouts with a 200 ms transition.
 * Sending first asks the view model whether sending is allowed: on success it submits and closes,
 * and on error it opens the direct-message popup instead.
 */
package com.galtedor.vana.ui.dialog.prompt

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.ui.dialog.ItemPopupLauncher
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.util2.subscribeThrottledClicks
import kotlinx.android.synthetic.main.dialog_send_dm_prompt.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SendPromptDmDialog : BaseSlideUpDialogFragment() {

    /**
     * Assigned in onCreate from the arguments.
     */
    private lateinit var peerProfile: PeerProfile
    private lateinit var prompt: UserPrompt

    private val tracker: EventTracker by inject()
    private val viewModel by viewModel<SendPromptDmViewModel>()
    /**
     * Set by Launcher.show on the instance itself, not stored in the arguments bundle.
     */
    private var dismissCallback: (() -> Unit)? = null
    /**
     * Holds the latest keyboard state. The layout listener writes to it and the layout-switch
     * subscription reads from it.
     */
    private val visibilitySubject = io.reactivex.subjects.BehaviorSubject.create<VisibilityState>()

    /**
     * Animates the container back to the constraints of the base layout. Used for HIDDEN.
     */
    private fun applyPromptLayout() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(requireContext(), R.layout.dialog_send_dm_prompt)
        val transition = AutoTransition().apply { duration = 200 }
        TransitionManager.beginDelayedTransition(container, transition)
        constraintSet.applyTo(container)
    }

    /**
     * Animates the container to the constraints of the keyboard-shown layout. Used for SHOWN.
     */
    private fun applyPromptShownLayout() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(requireContext(), R.layout.dialog_send_dm_prompt_shown)
        val transition = AutoTransition().apply { duration = 200 }
        TransitionManager.beginDelayedTransition(container, transition)
        constraintSet.applyTo(container)
    }

    /**
     * Needs both a PeerProfile and a UserPrompt in the arguments. If either is absent or of
     * another type, the dialog dismisses itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments?.getParcelable<Parcelable>(KEY_PEER_PROFILE) as? PeerProfile)?.also { profile ->
            peerProfile = profile
            (arguments?.getParcelable<Parcelable>(KEY_PROMPT) as? UserPrompt)?.also {
                prompt = it
            } ?: dismiss()
        } ?: dismiss()
    }

    /**
     * Tints the window background with a solid color resource.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.window?.also { window ->
                window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(dialog.context, R.color.nero_90)))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_send_dm_prompt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back press and outside touches do not close the dialog, so it closes only through the
        // buttons or a successful send.
        isCancelable = false

        // Prompt 응답 입력창의 visibility (prompt, prompt with keyboard) 제어에 사용
        com.jakewharton.rxbinding2.view.RxView.globalLayouts(view)
            .autoDisposeOnDestroy(this)
            .subscribe({
                val screenHeight = resources.displayMetrics.heightPixels

                // keyboard visibility 판단의 기준은 DialogFragment rootView의 height로 함
                val rootViewHeight = this@SendPromptDmDialog.view?.height ?: 0

                // For example, a 2000 px screen with a 1500 px root gives 0.75 < 0.8, so SHOWN. A
                // 1800 px root gives 0.9, so HIDDEN.
                if ((rootViewHeight.toFloat() / screenHeight) < KEYBOARD_VISIBLE_THRESHOLD) {
                    visibilitySubject.onNext(VisibilityState.SHOWN)
                } else {
                    visibilitySubject.onNext(VisibilityState.HIDDEN)
                }
            }, Timber::e)

        // globalLayouts fires on every layout pass, including those caused by the transition
        // itself. Filtering repeats means a transition starts only when the state actually
        // changes.
        visibilitySubject.distinctUntilChanged()
            .distinctUntilChanged()
            .observeOnMainThread()
            .autoDisposeOnDestroy(this)
            .subscribe({
                when (it) {
                    VisibilityState.HIDDEN -> applyPromptLayout()
                    else -> applyPromptShownLayout()
                }
            }, Timber::e)

        // View Logger
        tracker.logEvent(popupScreen, AnalyticsAction.ENTRANCE, promptParams(prompt.form.id))

        // Peer Profile
        pivPeer.setImageURI(peerProfile.thumbnail?.uri, null)
        tvPeerNickname.text = peerProfile.nickname
        tvPromptQuestion.text = prompt.form.question
        tvPromptAnswer.text = prompt.answer

        // Bottom buttons
        btnNextTime.subscribeThrottledClicks {
            tracker.logEvent(popupScreen, AnalyticsAction.UNSEND_MESSAGE, promptParams(prompt.form.id))
            dismiss()
        }

        btnSend.subscribeThrottledClicks {
            // A null text becomes an empty message.
            val question = etMessage.text?.toString() ?: ""

            // 메세지 전송 성공/실패 여부와 무관하게 message send 액션수는 로깅하고,
            // 보내기 버튼을 누른 경우를 로깅
            tracker.logEvent(popupScreen, AnalyticsAction.SEND_MESSAGE, promptParams(prompt.form.id))
            // Each click starts a new check. A successful emission submits the message, and an
            // error opens the direct-message popup instead of sending.
            viewModel.observeCanSend()
                .autoDisposeOnDestroy(this)
                .subscribe({
                    submitPrompt(peerProfile, prompt, question)
                }, {
                    showDirectMessagePopup(peerProfile)
                })

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds the single-entry parameter map attached to every analytics event here.
     */
    private fun promptParams(promptId: String): Map<AnalyticsParam, String> {
        return mapOf(AnalyticsParam.PROMPT_ID to promptId)
    }

    /**
     * Dismisses before invoking the callback. On failure the error is only logged and the dialog
     * stays open.
     */
    private fun submitPrompt(profile: PeerProfile, prompt: UserPrompt, question: CharSequence) {
        viewModel.sendPrompt(profile.id, prompt, question)
            .autoDisposeOnDestroy(this)
            .subscribe({
                dismiss()
                dismissCallback?.invoke()
            }, Timber::e)
    }

    private fun showDirectMessagePopup(profile: PeerProfile) {
        // Opens the popup for a direct message to a peer who is not yet matched, passing this
        // fragment and the profile.
        ItemPopupLauncher.showPopupWithMyProfile(this, ItemPopupLauncher.PopupItemType.DIRECT_MESSAGE_BEFORE_MATCH, profile)
    }

    companion object Launcher {
        /**
         * Does nothing when fragmentManager is null. The callback is kept on the dialog instance
         * rather than in its arguments.
         */
        fun show(fragmentManager: FragmentManager?, peerProfile: PeerProfile, prompt: UserPrompt, dismissCallback: (() -> Unit)?) {
            val dialog = SendPromptDmDialog().apply {
                arguments = bundleOf(
                        KEY_PEER_PROFILE to peerProfile,
                        KEY_PROMPT to prompt
                )
                this.dismissCallback = dismissCallback
            }
            fragmentManager?.also { dialog.show(it, TAG_DISCOVER_SEND_PROMPT_DM) }
        }

        const val TAG_DISCOVER_SEND_PROMPT_DM = "tag-discover-send-prompt-dm"
        private const val KEY_PEER_PROFILE = "key-peer-profile"
        private const val KEY_PROMPT = "key-prompt"
        /**
         * The root-to-screen height ratio below which the keyboard is treated as shown.
         */
        private const val KEYBOARD_VISIBLE_THRESHOLD = 0.8f
    }

    // Prompt 응답 입력창 화면상 visible 상태를 그룹핑한 묶음
    enum class VisibilityState {
        SHOWN,
        HIDDEN,
    }

    private val popupScreen = AnalyticsScreen.POPUP_DISCOVER_DM

}
