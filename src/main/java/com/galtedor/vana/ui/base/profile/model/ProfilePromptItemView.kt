/*
 * Renders one prompt card, made of an emoji, a question and an answer, plus an optional
 * direct-message button, in an Epoxy row. Epoxy sets the properties first and then calls
 * bindPrompt, which copies them into child views fetched through findCachedViewById, which in turn
 * caches each id's view in viewCache.
 */
package com.galtedor.vana.ui.base.profile.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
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
class ProfilePromptItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @set:ModelProp
    var emoji: CharSequence? = null
    @set:ModelProp
    var question: CharSequence? = null
    @set:ModelProp
    var answer: CharSequence? = null

    @set:ModelProp
    var dmBtnVisible: Boolean = false
    @set:CallbackProp
    var dmClickListener: OnClickListener? = null

    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.viewholder_discover_prompt, this)
    }

    @AfterPropsSet
    fun bindPrompt() {
        // Every bind overwrites all three texts, so a null property replaces whatever text an
        // earlier bind left in that view.
        findCachedViewById<EmojiTextView>(ViewIds.tvPromptEmoji).text = emoji
        findCachedViewById<TextView>(ViewIds.tvPromptQuestion).text = question
        findCachedViewById<TextView>(ViewIds.tvPromptAnswer).text = answer
        // The listener is attached even when the button will be hidden, and a null dmClickListener
        // is passed through as is.
        findCachedViewById<CardView>(ViewIds.btnDm).apply { setThrottledClickListener(dmClickListener) }
        // A false dmBtnVisible uses GONE, so the button's space collapses.
        findCachedViewById<CardView>(ViewIds.btnDm).visibility = if (dmBtnVisible) View.VISIBLE else View.GONE
    }

    // Looks up a child view by id, caching the result
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedViewById(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // Null lookups are stored but treated as misses, so a missing id is searched again on each
        // call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T
    }

}
