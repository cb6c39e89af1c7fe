/*
 * Static chat row announcing a new direct message; it has no props or bind step, so it only
 * inflates a fixed layout, and its empty companion adds no members.
 */
package com.galtedor.vana.ui.chat.model

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ChatNewDmView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.viewholder_new_dm, this)
    }

    companion object
}
