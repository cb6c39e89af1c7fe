/*
 * Slide-up dialog for the double-heart guide, opened through the companion show with a listener.
 * On each start it loads the user's thumbnail and chooses which action button to display from the
 * reward-claimable state. Subscriptions are disposed on stop. Each action button calls the
 * listener and then dismisses the dialog.
 */
package com.galtedor.vana.ui.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.util2.subscribeThrottledClicks
import kotlinx.android.synthetic.main.dialog_userguide_double_heart.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class UserGuideDoubleHeartDialog : BaseSlideUpDialogFragment() {
    interface DoubleHeartListener {
        fun onUploadVideo()
        fun onDoubleHeartSend()
    }

    /**
     * Set only by show(), not stored in arguments, so an instance recreated by the system has a
     * null listener and its buttons just dismiss.
     */
    private var listener: DoubleHeartListener? = null
    private val viewModel by viewModel<UserGuideViewModel>()

    companion object {
        fun show(manager: FragmentManager?, listener: DoubleHeartListener) {
            // A null manager returns before show, so the new instance is dropped and nothing is
            // displayed.
            UserGuideDoubleHeartDialog().apply {
                this.listener = listener
            }.show(manager ?: return, "user-guide-double-heart")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_userguide_double_heart, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Subscribing in onStart with auto-dispose on stop re-fetches both values each time the
        // dialog becomes visible again.
        viewModel.thumbnailUri.autoDisposeOnStop(this).subscribe({
            ivMe.setImageURI(it, null)
        }, Timber::e)

        // The two buttons are exclusive. A claimable reward (true) shows only the upload button,
        // and false shows only the send button.
        viewModel.isRewardClaimable(ItemType.DOUBLE_HEART).autoDisposeOnStop(this).subscribe({ available ->
            btnUploadVideo.visibility = if (available) View.VISIBLE else View.GONE
            btnDoubleHeartSend.visibility = if (available) View.GONE else View.VISIBLE
        }, Timber::e)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnClose.subscribeThrottledClicks {
            dismiss()
        }
        btnUploadVideo.subscribeThrottledClicks {
            listener?.onUploadVideo()
            dismiss()
        }
        // The listener runs before dismiss, so the caller's handler fires while the dialog is
        // still attached.
        btnDoubleHeartSend.subscribeThrottledClicks {
            listener?.onDoubleHeartSend()
            dismiss()
        }
    }
}
