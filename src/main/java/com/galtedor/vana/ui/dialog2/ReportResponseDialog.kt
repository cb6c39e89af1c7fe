/*
 * Shows a slide-up dialog with a single OK button that closes the dialog and then runs the
 * confirmation action passed in.
 */
package com.galtedor.vana.ui.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.util2.subscribeThrottledClicks

class ReportResponseDialog(private val onConfirmed: () -> Unit) : BaseSlideUpDialogFragment() {
    /**
     * The no-argument form supplies an empty action, so a dialog built this way does nothing
     * beyond closing when OK is tapped.
     */
    constructor() : this({})

    private fun bindButtons() {
        requireView().findViewById<TextView>(ViewIds.btnOk).subscribeThrottledClicks {
            // Dismiss is requested before the action runs, so the action executes while the dialog
            // is already closing.
            dismiss()
            onConfirmed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_report_response, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
