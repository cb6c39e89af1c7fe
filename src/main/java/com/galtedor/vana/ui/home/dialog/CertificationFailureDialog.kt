/*
 * Shows a slide-up dialog that cannot be cancelled, whose upload button closes it and opens
 * ReUploadPhotoDialog on the host activity's fragment manager.
 */
package com.galtedor.vana.ui.home.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.util2.subscribeThrottledClicks

class CertificationFailureDialog : BaseSlideUpDialogFragment() {

    companion object CertificationFailureDialogCompanion {
        /**
         * Does nothing when the manager is null, and isCancelable is set before show, so back
         * presses and outside taps cannot close the dialog.
         */
        fun show(manager: FragmentManager?) {
            CertificationFailureDialog().apply { isCancelable = false }.apply {
                manager?.let {
                    show(it, "certification-failure-dialog")
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_certification_failure, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(ViewIds.btnUploadVideo).subscribeThrottledClicks {
            dismissAndShowReuploadDialog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The activity is read after dismiss. If the fragment has no activity, the null manager makes
     * ReUploadPhotoDialog.show do nothing.
     */
    private fun dismissAndShowReuploadDialog() {
        dismiss()
        ReUploadPhotoDialog.show(activity?.supportFragmentManager)
    }
}
