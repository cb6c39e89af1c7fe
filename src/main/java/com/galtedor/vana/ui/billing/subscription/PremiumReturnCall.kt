/*
 * Describes the return-call benefit as a counted SubscriptionItem that reports
 * BillingProduct.RETURN_CALL with its resources; only the Premium lists in the view model include
 * it, always with 15.
 */
package com.galtedor.vana.ui.billing.subscription

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galtedor.vana.R
import com.galtedor.vana.model.billing.BillingProduct

data class PremiumReturnCall(val counts: Int) : SubscriptionItem(counts), SubscriptionIconInfo {
    override fun getBillingType(): BillingProduct = BillingProduct.RETURN_CALL
    @DrawableRes override fun getIconRes() = R.drawable.icon_phone_w
    @StringRes override fun getTitleRes() = R.string.bm_returncall_title
    @StringRes override fun getDescriptionRes() = R.string.bm_returncall_desc
}
