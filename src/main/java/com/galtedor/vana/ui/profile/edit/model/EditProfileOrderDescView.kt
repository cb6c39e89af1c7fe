/*
 * A full-width, wrap-height Epoxy view that only inflates a fixed description layout; with no
 * props or callbacks, every model built from it shows the same content.
 */
package com.galtedor.vana.ui.profile.edit.model

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class EditProfileOrderDescView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    init {
        inflate(context, R.layout.viewholder_edit_profile_order_desc, this)
    }

    companion object
}
