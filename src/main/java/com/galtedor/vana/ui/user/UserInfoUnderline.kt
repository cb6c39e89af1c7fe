/*
 * Draws a field underline in one of two looks: a normal bar tinted by underlineColor, or an error
 * bar with an optional message below it, all inflated from one layout. The inError and errorText
 * setters each work out the message visibility from both values, so either can be set first. init
 * applies the XML attributes after inflating, so the setters find their child views.
 */
package com.galtedor.vana.ui.user

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.galtedor.vana.R
import kotlinx.android.synthetic.main.view_user_info_underline.view.*

class UserInfoUnderline @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, )
    : ConstraintLayout(context, attrs, defStyleAttr) {

    var underlineColor = 0
        set(underlineColor) {
            field = underlineColor
            vUnderlineNormal.background = ColorDrawable(underlineColor)
        }

    var errorText: CharSequence? = null
        set(errorText) {
            field = errorText
            errorText?.let {
                tvErrorMsg.text = it
                // A null text skips this block and leaves the previous message and its visibility
                // as they were.
                tvErrorMsg.visibility = if (inError) View.VISIBLE else GONE
            }
        }

    var inError: Boolean = true
        set(inError) {
            field = inError

            vUnderlineError.visibility = if (inError) View.VISIBLE else View.GONE
            vUnderlineNormal.visibility = if (inError) View.GONE else View.VISIBLE
            // The message shows only when in error with non-empty text; for example, inError true
            // with errorText null keeps it gone.
            tvErrorMsg.visibility = if (inError && !errorText.isNullOrEmpty()) View.VISIBLE else GONE
        }

    init {
        View.inflate(context, R.layout.view_user_info_underline, this)

        context.obtainStyledAttributes(attrs, R.styleable.UserInfoUnderline).apply {

            // Styleable index 1 gives the color, with R.color.nero as the fallback; assigning
            // through the setter paints the normal bar at once.
            underlineColor = getColor(1,
                ContextCompat.getColor(context, R.color.nero)
            )
            errorText = getString(0)

            recycle()
        }
    }

    fun setErrorTextSize(textSizeAppearanceId: Int) {
        TextViewCompat.setTextAppearance(tvErrorMsg, textSizeAppearanceId)
        // The color is set after the appearance because a text appearance can carry its own color,
        // which would replace this one.
        tvErrorMsg.setTextColor(ContextCompat.getColor(context, R.color.sunsetorange))
    }
}
