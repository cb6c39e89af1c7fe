/*
 * Row view for the encouragement list that inflates its layout into itself and exposes two
 * string-resource properties set by the generated Epoxy model.
 */
package com.galtedor.vana.ui.uploadVideo.epoxy

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

/**
 * Rows fill the width and wrap their height.
 */
@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class EncourageViewHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.viewholder_encourage_item, this)
    }

    @ModelProp
    fun setMain(@StringRes textRes: Int) {
        // Each call looks up the TextView by id again and replaces its text with the resource.
        findViewById<TextView>(ViewIds.tvMain).setText(textRes)
    }

    @ModelProp
    fun setSub(@StringRes textRes: Int) {
        findViewById<TextView>(ViewIds.tvSub).setText(textRes)
    }
}
