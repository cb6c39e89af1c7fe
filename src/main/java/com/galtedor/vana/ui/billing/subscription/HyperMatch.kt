/*
 * Describes the hyper-match benefit as a counted SubscriptionItem that reports
 * BillingProduct.HYPER_MATCH with its resources; the view model creates it with 1 for Slide Plus
 * and 2 for Premium.
 */
package com.galtedor.vana.ui.billing.subscription

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galtedor.vana.R
import com.galtedor.vana.model.billing.BillingProduct

data class HyperMatch(val counts: Int) : SubscriptionItem(counts), SubscriptionIconInfo {
    override fun getBillingType() = BillingProduct.HYPER_MATCH
    @DrawableRes override fun getIconRes() = R.drawable.icon_shine_star
    @StringRes override fun getTitleRes() = R.string.bm_basic_hypermatch
    @StringRes override fun getDescriptionRes() = R.string.bm_basic_hypermatch_desc
}
