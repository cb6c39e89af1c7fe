/*
 * Epoxy item view that inflates the empty-chat layout and forwards clicks on its discover button
 * to a callback supplied through the generated model.
 */
package com.galtedor.vana.ui.home.match.itemView

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.util2.subscribeThrottledClicks
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ChatEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Epoxy can reset this callback to null when the view is unbound, so it is read with a safe
     * call at click time rather than captured once.
     */
    @set:CallbackProp
    var onGotoDiscover: OnClickListener? = null

    init {
        inflate(context, R.layout.viewholder_chat_empty, this)
    }

    /**
     * Epoxy calls this after all props are set, so the subscription is made once per bind.
     */
    @AfterPropsSet
    fun bindDiscoverButton() {
        findViewById<TextView>(ViewIds.btnCahtroomEmptyDiscover).subscribeThrottledClicks {
            onGotoDiscover?.onClick(it)
        }
    }
}
