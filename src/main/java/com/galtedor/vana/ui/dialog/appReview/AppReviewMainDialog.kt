/*
 * Shows the first review prompt as a slide-up dialog that the user can leave only through one of
 * its two buttons. The companion's show checks the fragment manager for a known set of popup tags
 * before adding a new instance. Once the view exists, the title is filled with the profile
 * nickname from AppReviewViewModel and the stored prompt count is raised by one. Each button logs
 * an analytics action, opens its follow-up popup through the activity's fragment manager and then
 * dismisses this dialog.
 */
package com.galtedor.vana.ui.dialog.appReview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.v.rating.AppReviewRepository
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent

class AppReviewMainDialog : BaseSlideUpDialogFragment(), KoinComponent {

    companion object {

        /**
         * Tags checked before showing, so no new prompt is added while a fragment with any of
         * these tags is attached.
         */
        private val popupTags = listOf("AppReviewPopup", "AppReviewYesPopup", "AppReviewNoPopup")
        private val screenEvent = AnalyticsScreen.POPUP_REVIEW

        /**
         * Shows the review popup unless one of the review popups is already shown.
         */
        fun show(fm: FragmentManager?) {
            if (fm == null) return
            // This check avoids stacked prompts when show is called repeatedly.
            if (findAnyFragment(fm, popupTags) != null) return
            AppReviewMainDialog().apply {
                // Back presses and outside taps cannot close the prompt, so it closes only after a
                // button click.
                isCancelable = false
            }.show(fm, "AppReviewPopup")
        }

        private fun findAnyFragment(fm: FragmentManager, tags: Iterable<String>): Fragment? {
            // Returns the first fragment found under the listed tags, in list order, or null when
            // none of them is attached.
            return tags.find { fm.findFragmentByTag(it) != null }?.let { fm.findFragmentByTag(it) }
        }
    }

    private val viewModel by viewModel<AppReviewViewModel>()
    /**
     * Resolved from Koin on each access rather than held in a field.
     */
    private val reviewPrefs: AppReviewRepository
        get() = get()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_app_review_main, container, true)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onViewCreated, so the prompt count is raised before this screen view
        // is logged.
        viewModel.logScreenView(this, screenEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(ViewIds.vQuestionText).text =
            getString(R.string.popup_review_title, viewModel.getProfileSummary())
        requireView().findViewById<AppCompatTextView>(ViewIds.btnPositive).subscribeThrottledClicks {
            viewModel.logEvent(screenEvent, AnalyticsAction.CLICK_REVIEW)
            // The follow-up popup is shown before this dialog is dismissed.
            AppReviewYesPopup.show(activity?.supportFragmentManager)
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.btnNegative).subscribeThrottledClicks {
            viewModel.logEvent(screenEvent, AnalyticsAction.CLICK_CS)
            AppReviewNoPopupDialog.show(activity?.supportFragmentManager)
            dismiss()
        }
        with(reviewPrefs) {
            // Raised each time the view is created, not once per show call.
            setPromptCount(getPromptCount() + 1)
            getPromptCount()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
