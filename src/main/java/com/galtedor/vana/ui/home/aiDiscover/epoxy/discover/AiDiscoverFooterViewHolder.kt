/*
 * An Epoxy model view that fills the width, wraps its height and inflates a fixed footer layout.
 * The profile controller uses binding it as its load-more trigger.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.discover

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.ModelView
import com.galtedor.vana.R

@ModelView(
    autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT
)
class AiDiscoverFooterViewHolder
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.viewholder_ai_footer, this)
    }

    companion object
}
