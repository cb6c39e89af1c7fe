/*
 * Describes the direct-message benefit as a counted SubscriptionItem that reports
 * BillingProduct.DIRECT_MESSAGE and supplies its icon, title and description resources; every
 * benefit list in the view model creates it with 10.
 */
package com.galtedor.vana.ui.billing.subscription

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galtedor.vana.R
import com.galtedor.vana.model.billing.BillingProduct

data class DmBeforeMatch(val counts: Int) : SubscriptionItem(counts), SubscriptionIconInfo {
    override fun getBillingType() = BillingProduct.DIRECT_MESSAGE
    @DrawableRes override fun getIconRes() = R.drawable.icon_msg_dm
    @StringRes override fun getTitleRes() = R.string.bm_direct_msg_title
    @StringRes override fun getDescriptionRes() = R.string.bm_direct_msg_desc
}
