/*
 * Epoxy row view for a generic subscription benefit, which inflates its layout once in init. After
 * all props are set, it binds an icon drawable and a title and subtitle from resource ids. All
 * three props must hold valid resource ids before bindViews runs.
 */
package com.galtedor.vana.ui.billing.subscription

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import kotlinx.android.synthetic.main.viewholder_subscription_benefit.view.*
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class SubscriptionBenefitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    @set:ModelProp
    @DrawableRes var image: Int = 0
    @set:ModelProp
    @StringRes var titleText: Int = 0
    @set:ModelProp
    @StringRes var subTitleText: Int = 0

    init {
        View.inflate(context, R.layout.viewholder_subscription_benefit, this)
    }

    @AfterPropsSet
    fun bindViews() {
        ivIcon.setImageResource(image)
        // getString throws Resources.NotFoundException for an unset id of 0, so both text props
        // need real string ids.
        text1.text = context.getString(titleText)
        text2.text = context.getString(subTitleText)
    }
}
