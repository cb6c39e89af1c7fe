/*
 * Shows a slide-up review prompt that the user cannot cancel, and records the user's answer
 * through AppReviewViewModel. The positive button logs a click and opens the store through the
 * host activity, if one is attached. It then marks the review done and dismisses. The negative
 * button logs a click and saves the prompt time instead, so a later prompt can be timed from it. A
 * screen view is logged each time the fragment starts, and the companion show() adds at most one
 * copy under a fixed tag.
 */
package com.galtedor.vana.ui.dialog.appReview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.util.bundle.PlayStoreOpener
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.androidx.viewmodel.ext.android.viewModel

class AppReviewYesPopup : BaseSlideUpDialogFragment() {

    private val viewModel by viewModel<AppReviewViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_app_review_yes, container, true)
    }

    override fun onStart() {
        super.onStart()
        viewModel.logScreenView(this, popupScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatTextView>(ViewIds.btnPositive).subscribeThrottledClicks {
            viewModel.logEvent(popupScreen, AnalyticsAction.CLICK_REVIEW_Y)
            activity?.let {
                PlayStoreOpener.openPlayStore(it)
            }
            // Runs whether or not an activity was attached, so the review counts as done even if
            // the store never opened.
            viewModel.markReviewDone()
            dismiss()
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.btnNegative).subscribeThrottledClicks {
            viewModel.logEvent(popupScreen, AnalyticsAction.CLICK_REVIEW_N)
            viewModel.saveLastPromptTime()
            dismiss()
        }

        // Set after both listeners are wired; with it false, touches outside the dialog cannot
        // dismiss it, so one of the buttons ends it.
        isCancelable = false
    }

    override fun onBackPressed() {
        viewModel.logEvent(popupScreen, AnalyticsAction.HW_BACK)
        super.onBackPressed()
    }

    companion object {
        private val popupScreen = AnalyticsScreen.POPUP_REVIEW_STORE

        fun show(manager: FragmentManager?) {
            if (manager == null) return

            // A call while a fragment is already registered under this tag does nothing, as does a
            // null manager.
            if (manager.findFragmentByTag("AppReviewYesPopup") == null) {
                val p = AppReviewYesPopup()
                p.show(manager, "AppReviewYesPopup")
            }
        }
    }
}
