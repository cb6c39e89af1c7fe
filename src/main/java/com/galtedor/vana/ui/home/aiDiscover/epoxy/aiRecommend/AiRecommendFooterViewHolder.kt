/*
 * A full-width, wrap-height list row that only inflates a fixed footer layout into itself; it
 * takes no props, so every bound instance looks the same.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.aiRecommend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.airbnb.epoxy.ModelView
import com.galtedor.vana.R

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class AiRecommendFooterViewHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    init {
        LayoutInflater.from(context).inflate(R.layout.viewholder_ai_recommend_footer, this)
    }
}
