package com.galtedor.vana.ui.billing.subscription

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galtedor.vana.R
import com.galtedor.vana.model.billing.BillingProduct

/**
 * The count given here is how many return calls the subscription grants, as passed by the benefit
 * lists.
 */
data class PremiumReturnCall(override val counts: Int) : SubscriptionItem(counts), SubscriptionIconInfo {
    override val billingType: BillingProduct = BillingProduct.RETURN_CALL
    @DrawableRes override val iconRes = R.drawable.icon_phone_w
    @StringRes override val titleRes = R.string.bm_returncall_title
    @StringRes override val descriptionRes = R.string.bm_returncall_desc
}
