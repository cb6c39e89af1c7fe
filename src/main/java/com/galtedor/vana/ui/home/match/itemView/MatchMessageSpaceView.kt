/*
 * An Epoxy item view with no props that only inflates the viewholder_space_match_message layout,
 * giving a fixed full-width row.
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
class MatchMessageSpaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * An empty named companion that holds no constants.
     */
    companion object MatchMessageSpaceDefaults

    init {
        View.inflate(context, R.layout.viewholder_space_match_message, this)
    }
}
