/*
 * An Epoxy view for a partner message shown as plain text alone. Epoxy sets message and then calls
 * bindMessage to copy it into the text view.
 */
package com.galtedor.vana.ui.chat.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.ViewBindingDelegates
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ChatMessageOnlyPartnerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tvMessage by ViewBindingDelegates.bindView<TextView>(this, R.id.tvMessage)

    @SuppressWarnings("RedundantVisibilityModifier")
    @set:ModelProp
    public lateinit var message: CharSequence

    init {
        View.inflate(context, R.layout.viewholder_message_only_partner, this)
    }

    @AfterPropsSet
    fun bindMessage() {
        // The text is assigned on every bind, so a recycled view shows the current message.
        tvMessage.text = message
    }
}
