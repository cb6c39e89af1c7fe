/*
 * Epoxy view for a country row inside a letter group. It shows the flag emoji, the country name
 * and the E.164 code, and it forwards taps to the controller's callback. Epoxy generates
 * SignCountryItemViewModel_ from it. Apart from the layout it inflates, it matches
 * SignCountryLastItemView.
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
class SignCountryItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.viewholder_country_item, this)
    }

    @TextProp
    lateinit var emoji: CharSequence
    @TextProp
    lateinit var country: CharSequence
    @TextProp
    lateinit var e164Code: CharSequence
    /**
     * As a CallbackProp, this can be null. Epoxy clears it when the view is recycled, so the
     * listener set in bind is replaced each time.
     */
    @set:CallbackProp
    var itemClickListener: View.OnClickListener? = null

    @AfterPropsSet
    fun bind() {
        // Binding the throttled listener here, after the props are set, makes it use the current
        // row's callback.
        setThrottledClickListener(itemClickListener)
        findViewById<EmojiTextView>(ViewIds.tvCountryCodeEmoji).text = emoji
        findViewById<TextView>(ViewIds.tvCountry).text = country
        findViewById<TextView>(ViewIds.tvCountryE164Code).text = e164Code
    }
}
