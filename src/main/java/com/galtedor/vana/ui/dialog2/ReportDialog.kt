/*
 * Shows a non-cancelable dialog listing seven report reasons as tappable rows, each paired with a
 * ReportReason. Tapping a row marks only that row selected and remembers its reason; Continue
 * hands that reason to the listener and closes, or shows a toast if nothing was picked, while
 * Cancel calls onCancel and closes. The rows must be looked up before click handlers are bound,
 * since both read the same lateinit array.
 */
package com.galtedor.vana.ui.dialog2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.location.ReportReason
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.util2.subscribeThrottledClicks

class ReportDialog : BaseSlideUpDialogFragment() {
    companion object ReportDialogDefaults {
    }

    interface ReportDialogListener {
        fun onCancel()

        /**
         * Has an empty default body, so a listener only has to implement onCancel.
         */
        fun onCategorySelected(category: ReportReason) {
        }
    }

    var listener: ReportDialogListener? = null
    /**
     * Called from onDismiss, so it runs after Continue, Cancel or any other way the dialog closes.
     */
    var dismissCallback: (() -> Unit)? = null

    /**
     * Stays null until a row is tapped, then holds the reason of the last tapped row.
     */
    private var selectedCategory: ReportReason? = null
    /**
     * Filled by initCategoryItems; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var reportCateItems: Array<Pair<View, ReportReason>>

    private fun selectCategory(view: View) {
        // Each row's selected state is set to whether it is the tapped view, e.g. tapping the spam
        // row and then the fear row leaves only fear selected and selectedCategory set to FEAR.
        reportCateItems.forEach {
            it.first.isSelected = (it.first == view).also { isSelected ->
                if (isSelected) selectedCategory = it.second
            }
        }
    }

    private fun bindButtons() {
        requireView().findViewById<TextView>(ViewIds.btnContinue).subscribeThrottledClicks {
            // With no reason chosen the toast is shown and the dialog stays open.
            selectedCategory?.also {
                listener?.onCategorySelected(it)
                dismiss()
            } ?: showToast(R.string.unselected_msg)
        }

        requireView().findViewById<TextView>(ViewIds.btnCancel).subscribeThrottledClicks {
            listener?.onCancel()
            dismiss()
        }
    }

    private fun bindCategoryItems() {
        reportCateItems.forEach {
            it.first.subscribeThrottledClicks { view ->
                selectCategory(view)
            }
        }
    }

    private fun initCategoryItems() {
        reportCateItems = arrayOf(
            requireView().findViewById<ConstraintLayout>(ViewIds.clReportBlock) to ReportReason.BLOCK,
            requireView().findViewById<ConstraintLayout>(ViewIds.clReportContent) to ReportReason.CONTENT,
            requireView().findViewById<ConstraintLayout>(ViewIds.clReportExposure) to ReportReason.EXPOSURE,
            requireView().findViewById<ConstraintLayout>(ViewIds.clReportFear) to ReportReason.FEAR,
            requireView().findViewById<ConstraintLayout>(ViewIds.clReportSpam) to ReportReason.SPAM,
            requireView().findViewById<ConstraintLayout>(ViewIds.clReportTheft) to ReportReason.THEFT,
            requireView().findViewById<ConstraintLayout>(ViewIds.clReportMinor) to ReportReason.MINOR
        )
    }

    fun showDialog(manager: FragmentManager?) {
        // A null manager means nothing is shown.
        manager?.also { super.show(it, "tag-report-dialog") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_report, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isCancelable = false

        // Must run first: bindCategoryItems iterates the array this fills.
        initCategoryItems()
        bindCategoryItems()
        bindButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
