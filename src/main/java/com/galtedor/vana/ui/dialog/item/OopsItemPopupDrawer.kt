/*
 * Builds the popup body for an OopsDrawRuleArgs rule. createView inflates the layout, keeps its
 * root, and wires the upload-video button to open EncourageActivity. draw then shows or hides that
 * button depending on whether a free item can be used. Because draw reads rootView, it works only
 * after a createView call that inflated successfully.
 */
package com.galtedor.vana.ui.dialog.item

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.navigation.ActivityLauncher
import com.galtedor.vana.ui.base.ViewPresenter
import com.galtedor.vana.ui.uploadVideo.EncourageActivity
import com.galtedor.vana.util2.subscribeThrottledClicks

class OopsItemPopupDrawer(fragment: DrawRuleFragment) : ViewPresenter<OopsDrawRuleArgs>(fragment.requireContext()) {

    private lateinit var rootView: View
    override fun createView(parent: ViewGroup): View? {
        return inflateWithParent(
            R.layout.dialog_item_popup_oops,
            parent
        )?.apply {
            // The click handler captures the parent's context and launches the activity from it.
            parent.context.let { context ->
                val buttonVideoCall = this.findViewById<AppCompatTextView>(ViewIds.btnUploadVideo)
                buttonVideoCall.subscribeThrottledClicks {
                    ActivityLauncher.startIntentFromContext(
                        context,
                        Intent(context, EncourageActivity::class.java)
                    )
                }
            }
        }?.also {
            // Assigned only when inflation returned a view, and on null createView returns null
            // and rootView stays unset.
            rootView = it
        }
    }

    override fun draw(source: OopsDrawRuleArgs) {
        // canUseFreeItem true gives VISIBLE, and false gives GONE, so the hidden button takes up
        // no space.
        rootView.findViewById<AppCompatTextView>(ViewIds.btnUploadVideo).visibility =
            if (source.canUseFreeItem) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }
}
