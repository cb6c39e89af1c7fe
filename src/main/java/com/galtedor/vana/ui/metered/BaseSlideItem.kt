package com.galtedor.vana.ui.metered

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Look of the "get a subscription" button under a metered product: the button itself, and the
 * boost badge beside it, which is hidden when boostTextRes is 0.
 */
abstract class BaseSlideItem(
    @DrawableRes val backgroundRes: Int,
    @StringRes val actionTextRes: Int,
    @ColorRes val actionTextColorRes: Int,
    @StringRes val boostTextRes: Int,
    @DrawableRes val boostBackgroundRes: Int,
    @DrawableRes val spreadAnimBackgroundRes: Int,
    @ColorRes val boostTextColorRes: Int
)
