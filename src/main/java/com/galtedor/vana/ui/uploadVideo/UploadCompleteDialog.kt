/*
 * Shows a popup after an upload completes, with a rotating emoji and a confirm button that logs
 * the click and dismisses it. The companion's show adds the dialog under a fixed tag and does
 * nothing while a fragment with that tag is already attached. The popup's display is logged each
 * time its view is created.
 */
package com.galtedor.vana.ui.uploadVideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.ui.base.BaseDialogFragment
import com.galtedor.vana.ui.uploadVideo.animation.EmojiAnimator
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.android.ext.android.get

class UploadCompleteDialog : BaseDialogFragment() {

    /* region [Properties] */

    // Screen for logging
    companion object Launcher {
        private val popupScreen = AnalyticsScreen.POPUP_ENCOURAGE_DONE

        fun show(fragmentManager: FragmentManager?) {
            // A null manager passes this check, but the next check then skips showing.
            if (fragmentManager?.findFragmentByTag("tag-media-upload-complete") != null) {
                return
            }

            val dialog = UploadCompleteDialog()
            if (fragmentManager != null) {
                dialog.show(fragmentManager, "tag-media-upload-complete")
            }
        }
    }

    private val emojiAnimator = EmojiAnimator()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_popup_upload_complete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The emoji starts rotating as soon as the view exists.
        emojiAnimator.startRotateAnimation(requireView().findViewById<ImageView>(ViewIds.ivEmoji))

        requireView().findViewById<TextView>(ViewIds.tvStart).subscribeThrottledClicks {
            analytics.logEvent(popupScreen, AnalyticsAction.CLICK_CONFIRM)
            dismiss()
        }

        // Logged after the button is wired, once for each view creation.
        analytics.logPopup(this, popupScreen)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /* region [HELPERS] */

    /**
     * Property accessors.
     */
    private val analytics: EventTracker get() = get()

    /* endregion */
}
