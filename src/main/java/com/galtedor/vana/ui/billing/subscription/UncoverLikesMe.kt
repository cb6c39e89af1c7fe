package com.galtedor.vana.ui.billing.subscription

import com.galtedor.vana.R
import com.galtedor.vana.model.billing.BillingProduct

/**
 * Benefit item that reveals who liked the user; likesMeCount is carried for the text, the title
 * and description are fixed.
 */
data class UncoverLikesMe(
    override val likesMeCount: Int
) : BaseSubscriptionItem(),
    SubscriptionTextInfo {

    override val billingType: BillingProduct = BillingProduct.UNCOVER_LIKES_ME
    override val titleRes: Int = R.string.bm_basic_likesyou
    override val descriptionRes: Int = R.string.bm_basic_likesyou_desc

}
