/*
 * Epoxy row that invites the user to add a prompt. The whole row is the click target, and the
 * click is passed to the callback that Epoxy supplies.
 */
package com.galtedor.vana.ui.user.prompt

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.util2.setThrottledClickListener
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class UserPromptAnswerSelectEnableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @set:CallbackProp
    var onAddClickListener: View.OnClickListener? = null


    init {
        inflate(context, R.layout.viewholder_prompt_select_enabled, this)
    }

    @AfterPropsSet
    fun bind() {
        // This runs after Epoxy has assigned the callback, so the listener attached to the row is
        // the current one. It may be null when the model gave none.
        this.setThrottledClickListener(onAddClickListener)
    }

    companion object
}
