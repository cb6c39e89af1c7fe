/*
 * An Epoxy item view that inflates a gender row into itself and, after Epoxy has set all its
 * props, binds the label, selection state and click callback in one pass.
 */
package com.galtedor.vana.ui.user

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ExpressGenderItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.viewholder_express_gender, this)
    }

    @set:ModelProp
    var expressGenderText: String? = null

    @set:CallbackProp
    var clickListener: (() -> Unit)? = null

    @set:ModelProp
    var selected: Boolean? = false

    @AfterPropsSet
    fun bind() {
        setOnClickListener { clickListener?.invoke() }
        // A null selection leaves the view's current selected state as it was rather than clearing
        // it.
        selected?.let { isSelected = it }
        findViewById<TextView>(ViewIds.tvExpressGender).text = expressGenderText
    }
}
