/*
 * Epoxy view for a group header that shows a single letter. Epoxy generates
 * SignCountryHeaderViewModel_ from the annotations, and the controller uses that model.
 */
package com.galtedor.vana.ui.sign.phone.country.item

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class SignCountryHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.viewholder_country_item_header, this)
    }

    @TextProp
    lateinit var countryFirstAlphabet: CharSequence

    @AfterPropsSet
    fun bind() {
        // Epoxy calls this after it sets every prop, so the lateinit field is already set when it
        // is read here.
        findViewById<TextView>(ViewIds.tvCountryFirstAlphabet).text = countryFirstAlphabet
    }
}
