/*
 * Epoxy row for a prompt slot that can't be chosen yet. It only inflates a fixed layout and has no
 * props.
 */
package com.galtedor.vana.ui.user.prompt

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class UserPromptAnswerSelectDisableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.viewholder_prompt_select_disabled, this)
    }

    companion object {
        /**
         * Index 1 maps to the "-2" id and any other index maps to the "-3" id. This gives the two
         * disabled rows stable ids that differ from each other.
         */
        fun getIdForIndex(index: Int) = if (index == 1) "id-user-prompt-select-disabled-2" else "id-user-prompt-select-disabled-3"
    }

}
