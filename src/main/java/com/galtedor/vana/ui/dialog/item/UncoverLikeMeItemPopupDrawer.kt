/*
 * Builds the popup body for an UncoverLikeMeDrawRuleArgs rule with two buttons. One opens
 * EncourageActivity. The other asks the owning DrawRuleFragment for the subscription dialog for
 * UNCOVER_LIKES_ME. No draw is defined here, so the args do not change what is shown.
 */
package com.galtedor.vana.ui.dialog.item

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.navigation.ActivityLauncher
import com.galtedor.vana.model.billing.BillingProduct
import com.galtedor.vana.ui.base.ViewPresenter
import com.galtedor.vana.ui.uploadVideo.EncourageActivity
import com.galtedor.vana.util2.subscribeThrottledClicks

class UncoverLikeMeItemPopupDrawer(
    private val fragment: DrawRuleFragment
) : ViewPresenter<UncoverLikeMeDrawRuleArgs>(fragment.requireContext()) {

    /**
     * Looked up lazily from rootView, so the first access must come after createView assigns
     * rootView.
     */
    private val uploadButton by lazy {
        rootView.findViewById<AppCompatTextView>(ViewIds.vUploadVideo)
    }

    private val purchasePlusButton by lazy {
        rootView.findViewById<AppCompatTextView>(ViewIds.vPurchasePlus)
    }

    private lateinit var rootView: View

    override fun createView(parent: ViewGroup): View? {
        val context = parent.context
        // If inflation fails, this returns null before either lazy button is touched.
        rootView = inflateWithParent(
            R.layout.dialog_item_popup_uncover_likes_me,
            parent
        )?: return null
        uploadButton.subscribeThrottledClicks {
            ActivityLauncher.startIntentFromContext(
                context,
                Intent(context, EncourageActivity::class.java)
            )
        }
        purchasePlusButton.subscribeThrottledClicks {
            // Routed through the fragment so that the fragment's DismissPolicy applies, and
            // cancelling the subscription dialog also closes this popup.
            fragment.showSubscriptionDialog(product = BillingProduct.UNCOVER_LIKES_ME)
        }
        return rootView
    }
}
