/*
 * An Epoxy item view with no props that only inflates the viewholder_match_empty4 layout, so every
 * instance looks the same.
 */
package com.galtedor.vana.ui.home.match.itemView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import kotlin.jvm.JvmOverloads
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class MatchEmpty4View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * An empty named companion that holds no constants.
     */
    companion object MatchEmpty4Defaults

    init {
        View.inflate(context, R.layout.viewholder_match_empty4, this)
    }
}
