/*
 * Epoxy row view for one benefit. It generates ProductItemViewModel_, whose three props hold the
 * icon and the title and description string resources.
 */
package com.galtedor.vana.ui.profile.main.product

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import kotlinx.android.synthetic.main.viewholder_product_benefit.view.*
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ProductItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    @DrawableRes
    @set:ModelProp
    var image: Int = ProductBenefit.EMPTY_RESOURCE

    @StringRes
    @set:ModelProp
    var titleText: Int = ProductBenefit.EMPTY_RESOURCE

    @StringRes
    @set:ModelProp
    var subTitleText: Int = ProductBenefit.EMPTY_RESOURCE

    init {
        inflate(context, R.layout.viewholder_product_benefit, this)
    }

    /**
     * Epoxy calls this once all props are set, so the icon and both texts are bound together. The
     * props default to EMPTY_RESOURCE, so this needs each one to be set.
     */
    @AfterPropsSet
    fun bindBenefit() {
        vProductBenefitIcon.setImageResource(image)
        vProductBenefitText.setText(context.getString(titleText))
        vProductBenefitDesc.setText(context.getString(subTitleText))
    }
}
