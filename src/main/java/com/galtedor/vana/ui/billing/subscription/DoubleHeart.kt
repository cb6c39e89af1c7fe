package com.galtedor.vana.ui.billing.subscription

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galtedor.vana.R
import com.galtedor.vana.model.billing.BillingProduct

/**
 * The count given here is how many double hearts the subscription grants, as passed by the benefit
 * lists.
 */
data class DoubleHeart(override val counts: Int) : SubscriptionItem(counts), SubscriptionIconInfo {
    override val billingType = BillingProduct.DOUBLE_HEART
    @DrawableRes override val iconRes = R.drawable.icon_shine_lightning
    @StringRes override val titleRes = R.string.bm_basic_doubleheart
    @StringRes override val descriptionRes = R.string.bm_basic_doubleheart_desc
}
