/*
 * Builds a slide item whose drawable, string and color resources are all fixed; only the price
 * varies, and it is passed through to BaseSlideItem.
 */
package com.galtedor.vana.ui.metered;

import com.galtedor.vana.R;

public final class PremiumUpgradeSlideItem extends BaseSlideItem {
    public PremiumUpgradeSlideItem(int price) {
        super(R.drawable.selector_btn_goldenrod_36, R.string.my_profile_upgrade_slide_premium, R.color.white, price, R.drawable.shape_bg_white_39, R.drawable.shape_bg_btn_billing_spread_premium, R.color.goldenrod);
    }
}
