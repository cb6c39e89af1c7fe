/*
 * Lets the user type a direct message to a peer and send it from a slide-up dialog. onCreate reads
 * the peer profile from the arguments and dismisses if it is missing. The send button first asks
 * the view model whether sending is allowed. On success it sends the typed text; on error it opens
 * the item popup for the peer instead. Both the popup view and the send action are logged under
 * the same analytics screen.
 */
package com.galtedor.vana.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.ui.dialog.viewModel.SendDmViewModel
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SendDmDialog : BaseSlideUpDialogFragment() {

    /**
     * Set only in onCreate from the arguments; if they lack a profile it stays uninitialised, and
     * any click that reads it would throw.
     */
    private lateinit var peerProfile: PeerProfile

    /**
     * Assigned only by show(), so it stays unset after recreation. Both outcomes of sendMessage call it when set.
     */
    lateinit var sendListener: SendListener

    private val viewModel: SendDmViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_send_dm, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindCommands()
        analytics.logPopup(this, popupType)
    }

    /**
     * Subscriptions are tied to this fragment through autoDisposeOnDestroy, so a result that
     * arrives after destruction is not handled.
     */
    private fun bindCommands() {
        requireView().findViewById<TextView>(ViewIds.tvNextTime).subscribeThrottledClicks {
            dismiss()
        }

        requireView().findViewById<ImageButton>(ViewIds.btnSend).subscribeThrottledClicks {
            viewModel.canSendDm()
                .autoDisposeOnDestroy(this)
                .subscribe({
                    // A null editable text becomes "", so an empty message is still passed on to
                    // sendMessage.
                    val message = requireView().findViewById<AppCompatEditText>(ViewIds.etMessage).text?.toString() ?: ""
                    sendMessage(peerProfile.id, message)
                }, {
                    // Sending is not allowed yet: offer the item popup instead
                    ItemPopupLauncher.showPopupWithMyProfile(
                        this,
                        ItemPopupLauncher.PopupItemType.DIRECT_MESSAGE_BEFORE_MATCH,
                        peerProfile
                    )
                })
        }
    }

    /**
     * The send event is logged before the request is made, so it is recorded even when sending
     * fails; either outcome dismisses the dialog.
     */
    private fun sendMessage(peerProfileId: String, message: String) {
        analytics.logEvent(popupType, AnalyticsAction.SEND_MESSAGE)

        viewModel.sendDm(peerProfileId, message)
            .autoDisposeOnDestroy(this)
            .subscribe({
                if (::sendListener.isInitialized) sendListener.onSendSucceeded()
                dismiss()
            }, {
                Timber.e(it, "SendDmDialog > onSendFail")
                if (::sendListener.isInitialized) sendListener.onSendFailed(it)
                dismiss()
            })
    }

    /**
     * The profile must arrive through the arguments, which show() fills in; calling dismiss here
     * ends a dialog opened without it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val profile = arguments?.getParcelable<PeerProfile>(KEY_PEER_PROFILE)
        if (profile != null) {
            peerProfile = profile
        } else {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Resolved from Koin on each access rather than being cached in a field.
     */
    private val analytics: EventTracker
        get() = get()

    companion object {

        // One screen value is shared by logPopup and logEvent, so both events are filed under the
        // same popup.
        private val popupType = AnalyticsScreen.POPUP_DISCOVER_DM

        // Creates the dialog, stores the profile in its arguments and attaches the listener. When
        // manager is null, nothing is shown.
        fun show(manager: FragmentManager?, peerProfile: PeerProfile, sendListener: SendListener) {
            val dialog = SendDmDialog()
            dialog.arguments = bundleOf(
                KEY_PEER_PROFILE to peerProfile
            )

            dialog.sendListener = sendListener

            manager?.let {
                dialog.show(it, TAG)
            }
        }

        private const val KEY_PEER_PROFILE = "key-peer-profile"

        private const val TAG = "dialog-send-message"
    }

    interface SendListener {
        fun onSendSucceeded()
        fun onSendFailed(throwable: Throwable)
    }
}
