/*
 * An Epoxy model view that inflates a fixed horizontal margin layout, wrapping its width and
 * matching its parent's height. The profile controller places one at each end of its model list.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.discover

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.ModelView
import com.galtedor.vana.R

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_MATCH_HEIGHT)
class AiDiscoverHorizontalMarginViewHolder
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.viewholder_ai_discover_margin_horizontal, this)
    }

    companion object
}
