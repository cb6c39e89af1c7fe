/*
 * Describes the double-heart benefit as a counted SubscriptionItem that reports
 * BillingProduct.DOUBLE_HEART with its resources; the view model creates it with 10 for Slide Plus
 * and 20 for Premium.
 */
package com.galtedor.vana.ui.billing.subscription

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galtedor.vana.R
import com.galtedor.vana.model.billing.BillingProduct

data class DoubleHeart(val counts: Int) : SubscriptionItem(counts), SubscriptionIconInfo {
    override fun getBillingType() = BillingProduct.DOUBLE_HEART
    @DrawableRes override fun getIconRes() = R.drawable.icon_shine_lightning
    @StringRes override fun getTitleRes() = R.string.bm_basic_doubleheart
    @StringRes override fun getDescriptionRes() = R.string.bm_basic_doubleheart_desc
}
