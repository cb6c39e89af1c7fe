/*
 * Epoxy row for one answered prompt, showing its emoji, question, answer and an optional delete
 * button. Epoxy sets the props and callbacks first and then calls bind, so bind sees all of them
 * together and applies them to the inflated children.
 */
package com.galtedor.vana.ui.user.prompt

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.util2.setThrottledClickListener
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class UserPromptAnswerItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @set:ModelProp
    var prompt: UserPrompt = UserPrompt.FACTORY.empty
    @set:ModelProp
    var deletable: Boolean = false
    @set:CallbackProp
    var onItemClickListener: View.OnClickListener? = null
    @set:CallbackProp
    var onDeleteClickListener: View.OnClickListener? = null


    init {
        inflate(context, R.layout.viewholder_prompt_answer_item, this)
    }

    @AfterPropsSet
    fun bind() {
        // The listeners and the delete button's visibility are set before the empty check. A
        // recycled row shown for an empty prompt still gets the current callbacks and button
        // state.
        findViewById<View>(ViewIds.vBackground)
            .setThrottledClickListener(onItemClickListener)
        findViewById<ImageView>(ViewIds.btnDelete).visibility = if (deletable) View.VISIBLE else View.GONE
        findViewById<ImageView>(ViewIds.btnDelete)
            .setThrottledClickListener(onDeleteClickListener)

        // For the empty placeholder prompt no text is set, so the three text views keep their
        // current contents.
        if (prompt == UserPrompt.FACTORY.empty) return

        findViewById<EmojiTextView>(ViewIds.tvPromptEmoji).text = prompt.form.icon.code
        findViewById<TextView>(ViewIds.tvPromptTitle).text = prompt.form.question
        findViewById<TextView>(ViewIds.tvPromptAnswer).text = prompt.answer
    }

}
