/*
 * Sets every BaseSlideItem resource to the goldenrod Slide Premium set, leaving only the price
 * background for the caller to choose.
 */
package com.galtedor.vana.ui.metered;

import com.galtedor.vana.R;

public final class SlidePremiumButtonStyle extends BaseSlideItem {
    public SlidePremiumButtonStyle(int priceBackground) {
        super(R.drawable.selector_btn_goldenrod_36, R.string.my_profile_get_slide_premium, R.color.white, priceBackground, R.drawable.shape_bg_white_39, R.drawable.shape_bg_btn_billing_spread_premium, R.color.goldenrod);
    }
}
