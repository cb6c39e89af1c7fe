package com.galtedor.vana.ui.billing.subscription

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galtedor.vana.R
import com.galtedor.vana.model.billing.BillingProduct

/**
 * The count given here is how many of this benefit the subscription grants, as passed by the
 * benefit lists.
 */
data class DmBeforeMatch(override val counts: Int) : SubscriptionItem(counts), SubscriptionIconInfo {
    override val billingType = BillingProduct.DIRECT_MESSAGE
    @DrawableRes override val iconRes = R.drawable.icon_msg_dm
    @StringRes override val titleRes = R.string.bm_direct_msg_title
    @StringRes override val descriptionRes = R.string.bm_direct_msg_desc
}
