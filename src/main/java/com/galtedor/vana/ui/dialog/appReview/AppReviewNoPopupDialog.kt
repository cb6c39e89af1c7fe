/*
 * Shows the follow-up prompt after the user picks the negative answer in AppReviewMainDialog,
 * asking whether to contact support instead. The positive button starts a support-request intent
 * built by AppReviewViewModel and marks the review as done. The negative button records the prompt
 * time. Both buttons log an analytics action before dismissing, and every dismissal also stores
 * the last prompt time through onDismiss.
 */
package com.galtedor.vana.ui.dialog.appReview

import android.content.DialogInterface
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
import com.galtedor.vana.navigation.ActivityLauncher
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.androidx.viewmodel.ext.android.viewModel

class AppReviewNoPopupDialog : BaseSlideUpDialogFragment() {

    companion object {

        private val screenEvent = AnalyticsScreen.POPUP_REVIEW_CS

        fun show(fm: FragmentManager?) {
            // A missing manager or an attached "AppReviewNoPopup" fragment means nothing is shown,
            // so repeated calls add at most one instance.
            if (fm == null || fm.findFragmentByTag("AppReviewNoPopup") != null) return
            AppReviewNoPopupDialog().show(fm, "AppReviewNoPopup")
        }
    }

    private val viewModel by viewModel<AppReviewViewModel>()

    override fun onBackPressed() {
        // Logs the hardware back action before the base class handles the press.
        viewModel.logEvent(screenEvent, AnalyticsAction.HW_BACK)
        super.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_app_review_cs, container, true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs for every way the dialog closes, so the prompt time is saved even after the
        // positive button.
        viewModel.saveLastPromptTime()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        viewModel.logScreenView(this, screenEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatTextView>(ViewIds.btnPositive).subscribeThrottledClicks {
            viewModel.logEvent(screenEvent, AnalyticsAction.CLICK_CS_Y)
            activity?.let { activity ->
                ActivityLauncher.startIntentFromActivity(activity, viewModel.createReviewIntent())
            }
            viewModel.markReviewDone()
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.btnNegative).subscribeThrottledClicks {
            viewModel.logEvent(screenEvent, AnalyticsAction.CLICK_CS_N)
            viewModel.saveLastPromptTime()
            dismiss()
        }
        // Set after the buttons are wired, so the user leaves only through a button or the back
        // handler.
        isCancelable = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
