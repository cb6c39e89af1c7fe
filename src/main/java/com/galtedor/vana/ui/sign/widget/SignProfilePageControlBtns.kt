/*
 * Bottom control bar for a sign-up profile page. It inflates its own layout holding a next button,
 * a previous button and an error text, and the hosting screen calls its setters to enable, show or
 * hide them and to attach click handlers. Each setter looks its child up by id on every call, so
 * the init block inflates the layout before any setter runs.
 */
package com.galtedor.vana.ui.sign.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.util2.subscribeThrottledClicks

class SignProfilePageControlBtns @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_sign_profile_bottom_btns, this)
        // Next starts disabled until the host calls setNextEnabled(true).
        setNextEnabled(false)
        // Lets child views draw outside this layout's bounds.
        clipChildren = false
    }

    fun setNextEnabled(enabled: Boolean) {
        findViewById<ImageButton>(ViewIds.btnSignProfileNext).isEnabled = enabled
    }

    fun setOnNextClickListener(block: View.() -> Unit) {
        findViewById<ImageButton>(ViewIds.btnSignProfileNext).subscribeThrottledClicks(block)
    }

    fun setOnPrevClickListener(block: View.() -> Unit) {
        findViewById<ImageButton>(ViewIds.btnSignProfilePrev).subscribeThrottledClicks(block)
    }

    fun setPrevButtonVisible(isVisible: Boolean) {
        findViewById<ImageButton>(ViewIds.btnSignProfilePrev).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * ERROR shows the error text and hides next, and IDLE does the reverse. Hiding next leaves its
     * enabled flag as last set, and the previous button keeps whatever setPrevButtonVisible gave
     * it.
     */
    fun setState(state: State) {

        findViewById<EmojiTextView>(ViewIds.btnSignProfileError).visibility = if (state == State.ERROR) View.VISIBLE else View.GONE
        findViewById<ImageButton>(ViewIds.btnSignProfileNext).visibility = if (state == State.IDLE) View.VISIBLE else View.GONE

    }

    enum class State {
        IDLE,
        ERROR
    }

}
