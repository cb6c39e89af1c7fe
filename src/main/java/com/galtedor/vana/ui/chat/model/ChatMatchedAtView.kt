/*
 * An Epoxy view that shows one line naming the matched partner and the match date. Epoxy's
 * generated model sets nickname and matchedAt and then calls updateMatchedAtText. That method
 * formats the date with a pattern taken from string resources and fills the single text view.
 */
package com.galtedor.vana.ui.chat.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.ViewBindingDelegates
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ChatMatchedAtView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {}

    private val tvMatchedAt by ViewBindingDelegates.bindView<TextView>(this, R.id.tvMatchedAt)

    @SuppressWarnings("RedundantVisibilityModifier")
    @set:ModelProp
    public lateinit var nickname: CharSequence
    @SuppressWarnings("RedundantVisibilityModifier")
    @set:ModelProp
    public var matchedAt: LocalDate? = null

    init {
        View.inflate(context, R.layout.viewholder_message_matched, this)
    }

    @AfterPropsSet
    fun updateMatchedAtText() {
        val pattern = resources.getString(R.string.chatroom_match_date_format)
        // A null matchedAt gives a null formattedDate, which is still passed to getString as the
        // second format argument.
        val formattedDate: String? = matchedAt?.format(DateTimeFormatter.ofPattern(pattern))
        tvMatchedAt.text = resources.getString(R.string.chatroom_match_txt, nickname, formattedDate)
    }
}
