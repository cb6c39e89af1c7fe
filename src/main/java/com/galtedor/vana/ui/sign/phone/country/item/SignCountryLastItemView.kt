/*
 * Epoxy view for the last country row of a letter group. It inflates viewholder_country_item_last
 * but otherwise shows and handles taps the same way as SignCountryItemView. Epoxy generates
 * SignCountryLastItemViewModel_, which the controller picks when the next entry's first letter
 * differs or no entry follows.
 */
package com.galtedor.vana.ui.sign.phone.country.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.util2.setThrottledClickListener

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class SignCountryLastItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.viewholder_country_item_last, this)
    }

    @TextProp
    lateinit var emoji: CharSequence
    @TextProp
    lateinit var country: CharSequence
    @TextProp
    lateinit var e164Code: CharSequence
    /**
     * Nullable because Epoxy clears callback props on recycle.
     */
    @set:CallbackProp
    var itemClickListener: View.OnClickListener? = null

    @AfterPropsSet
    fun bind() {
        // Sets the throttled click handler again on every bind so a reused view never keeps the
        // previous row's callback.
        setThrottledClickListener(itemClickListener)
        findViewById<EmojiTextView>(ViewIds.tvCountryCodeEmoji).text = emoji
        findViewById<TextView>(ViewIds.tvCountry).text = country
        findViewById<TextView>(ViewIds.tvCountryE164Code).text = e164Code
    }
}
