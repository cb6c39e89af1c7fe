/*
 * Epoxy model view with no props that only inflates its fixed layout, so its content never
 * changes. SelectedImageController places it between the selected-image slots.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.selected

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class PlusViewHolder  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.viewholder_plus, this)
    }

}
