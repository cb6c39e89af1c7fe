/*
 * Shows the current user's answer to a profile prompt as a chat row: a description line naming the
 * user, the prompt question and the answer. All three props are required and non-null, and bind
 * writes them only after Epoxy has set every one.
 */
package com.galtedor.vana.ui.chat.model

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ChatMessagePromptMineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    @set:ModelProp
    lateinit var myNickname: CharSequence
    @set:ModelProp
    lateinit var question: CharSequence
    @set:ModelProp
    lateinit var answer: CharSequence

    init {
        inflate(context, R.layout.viewholder_message_prompt_mine, this)
    }

    @AfterPropsSet
    fun bind() {
        // The nickname fills the placeholder in prompt_dm_desc, so the sentence's wording comes
        // from resources and can vary by locale.
        findViewById<TextView>(ViewIds.tvMessagePromptDesc).text = resources.getString(
            R.string.prompt_dm_desc,
            myNickname
        )
        findViewById<TextView>(ViewIds.tvMessagePromptQuestion).text = question
        findViewById<TextView>(ViewIds.tvMessagePromptAnswer).text = answer
    }

    companion object {
        /**
         * Appends a fixed suffix, so "abc" becomes "abc-prompt".
         */
        fun String.withPromptSuffix(): String {
            return this + "-prompt"
        }
    }
}
