/*
 * Shows a date separator in the chat list. It formats messagedAt with a pattern taken from string
 * resources, so each locale can supply its own format.
 */
package com.galtedor.vana.ui.chat.model

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.bindView
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ChatMessagedAtView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val tvMessagedAt: TextView by bindView(R.id.tvMessagedAt)

    @set:ModelProp
    var messagedAt: LocalDate? = null

    init {
        inflate(context, R.layout.viewholder_message_date, this)
    }

    @AfterPropsSet
    fun bind() {
        val pattern = resources.getString(R.string.chatroom_match_date_format)
        // A null messagedAt skips the format call and sets null text, which leaves the label
        // blank. The formatter is rebuilt on every bind from the current resource pattern.
        tvMessagedAt.text = messagedAt?.format(
            DateTimeFormatter.ofPattern(
                pattern
            )
        )
    }
}
