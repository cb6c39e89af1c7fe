/*
 * Epoxy model view for a single date header row: it inflates its own layout into itself, and the
 * date prop is written straight into a text view.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.history

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class AiHistoryDateViewHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.viewholder_ai_history_date, this)
    }

    @ModelProp
    fun setDate(date: String?) {
        // A null date leaves the text view empty.
        findViewById<TextView>(R.id.tvDate).text = date
    }
}
