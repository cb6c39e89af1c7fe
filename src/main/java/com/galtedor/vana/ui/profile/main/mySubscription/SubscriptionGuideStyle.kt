/*
 * Maps a SlideProduct to the background colour and guide title used for its subscription guide.
 * Only SLIDE_PLUS and SLIDE_PREMIUM have resources, and every other product falls back to
 * UNDEFINED.
 */
package com.galtedor.vana.ui.profile.main.mySubscription

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.galtedor.vana.R
import com.galtedor.vana.model.badge.SlideProduct

enum class SubscriptionGuideStyle(@ColorRes val bgColourRes: Int, @StringRes val bgTextRes: Int) {
    SLIDE_PLUS(R.color.violet, R.string.plus_guide_title),
    SLIDE_PREMIUM(R.color.goldenrod, R.string.premium_guide_title),
    /**
     * UNDEFINED holds 0 for both resources, and 0 is not a valid Android resource id.
     */
    UNDEFINED(0, 0);

    companion object {
        fun toGuideStyle(style: SlideProduct) = when (style) {
            SlideProduct.SLIDE_PLUS -> SLIDE_PLUS
            SlideProduct.SLIDE_PREMIUM -> SLIDE_PREMIUM
            else -> UNDEFINED
        }
    }
}
