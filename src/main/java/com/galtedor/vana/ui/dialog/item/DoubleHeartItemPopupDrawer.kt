/*
 * Builds the DoubleHeart item popup body inside a DrawRuleFragment's container and updates it from
 * DoubleHeartDrawRuleArgs. createView inflates the layout and wires the upload button to launch
 * EncourageActivity. draw only toggles that button's visibility, so createView must run first, or
 * the lateinit rootView is read unset.
 */
package com.galtedor.vana.ui.dialog.item

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.ui.base.ViewPresenter
import com.galtedor.vana.ui.uploadVideo.EncourageActivity
import com.galtedor.vana.navigation.ActivityLauncher
import com.galtedor.vana.util2.subscribeThrottledClicks

class DoubleHeartItemPopupDrawer(fragment: DrawRuleFragment) : ViewPresenter<DoubleHeartDrawRuleArgs>(fragment.requireContext()) {

    private lateinit var rootView: View

    /**
     * The lazy lookup first runs inside createView, right after rootView is assigned.
     */
    private val uploadButton: View by lazy { rootView.findViewById<AppCompatTextView>(ViewIds.btnUploadVideo) }

    override fun createView(group: ViewGroup): View? {
        val context = group.context
        rootView = inflateWithParent(R.layout.dialog_item_popup_doubleheart, group) ?: return null
        uploadButton.subscribeThrottledClicks {
            ActivityLauncher.startIntentFromContext(context, Intent(context, EncourageActivity::class.java))
        }
        return rootView
    }

    override fun draw(args: DoubleHeartDrawRuleArgs) {
        uploadButton.isVisible = args.canUseFreeItem
    }
}
