/*
 * Subscription item for the uncover-likes-me billing product, with fixed title and description
 * strings.
 */
package com.galtedor.vana.ui.billing.subscription

import com.galtedor.vana.R
import com.galtedor.vana.model.billing.BillingProduct

data class UncoverLikesMe(
    val likesMeCount: Int
) : BaseSubscriptionItem(),
    SubscriptionTextInfo {

    override fun getBillingType(): BillingProduct = BillingProduct.UNCOVER_LIKES_ME
    override fun getTitleRes(): Int = R.string.bm_basic_likesyou
    override fun getDescriptionRes(): Int = R.string.bm_basic_likesyou_desc
    /**
     * Returns the likes count itself, not a string resource id.
     */
    override fun getSubtitleRes(): Int = likesMeCount

}
