/*
 * Sets every BaseSlideItem resource to the violet Slide Plus set except the price background,
 * which the caller supplies.
 */
package com.galtedor.vana.ui.metered;

import com.galtedor.vana.R;

public final class SlidePlusButtonStyle extends BaseSlideItem {
    public SlidePlusButtonStyle(int priceBackground) {
        super(R.drawable.selector_btn_violet_36, R.string.my_profile_get_slide_plus, R.color.white, priceBackground, R.drawable.shape_bg_white_39, R.drawable.shape_bg_btn_billing_spread_plus, R.color.violet);
    }
}
