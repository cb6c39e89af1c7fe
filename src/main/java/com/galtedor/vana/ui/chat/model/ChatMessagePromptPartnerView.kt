/*
 * Shows the other participant's answer to a profile prompt as a chat row: a description line
 * naming that person, the prompt question and the answer. It matches the sender-side prompt row
 * except for the layout it inflates and its use of peerNickname in the description.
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
class ChatMessagePromptPartnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    @set:ModelProp
    lateinit var peerNickname: CharSequence
    @set:ModelProp
    lateinit var question: CharSequence
    @set:ModelProp
    lateinit var answer: CharSequence

    init {
        inflate(context, R.layout.viewholder_message_prompt_partner, this)
    }

    @AfterPropsSet
    fun bind() {
        // peerNickname fills the placeholder in the shared prompt_dm_desc string.
        findViewById<TextView>(ViewIds.tvMessagePromptDesc).text = resources.getString(
            R.string.prompt_dm_desc,
            peerNickname
        )
        findViewById<TextView>(ViewIds.tvMessagePromptQuestion).text = question
        findViewById<TextView>(ViewIds.tvMessagePromptAnswer).text = answer
    }

    companion object {
        fun String.withPromptSuffix(): String {
            // Appends a fixed suffix, so "abc" becomes "abc-prompt".
            return this + "-prompt"
        }
    }
}
