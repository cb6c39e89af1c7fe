/*
 * Epoxy row that shows a prompt question with its emoji and an answer button. Epoxy assigns the
 * props and the click callback, then calls bind to push them into the inflated children.
 */
package com.galtedor.vana.ui.user.prompt

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.util2.setThrottledClickListener
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class UserPromptQuestionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both text props are lateinit. Every model must set emoji and question, or bind throws
     * UninitializedPropertyAccessException when it reads them.
     */
    @set:ModelProp
    lateinit var emoji: CharSequence
    @set:ModelProp
    lateinit var question: CharSequence
    @set:CallbackProp
    var onAnswerClickListener: View.OnClickListener? = null


    init {
        inflate(context, R.layout.viewholder_prompt_question_item, this)
    }

    @AfterPropsSet
    fun bind() {
        findViewById<EmojiTextView>(ViewIds.tvPromptQuestionEmoji).text = emoji
        // The question goes into UserPromptQuestionTextView, which sets its own text size from the
        // screen density.
        findViewById<UserPromptQuestionTextView>(ViewIds.tvPromptQuestion).text = question
        findViewById<Button>(ViewIds.btnPromptQuestionAnswer)
            .setThrottledClickListener(onAnswerClickListener)
    }

}
