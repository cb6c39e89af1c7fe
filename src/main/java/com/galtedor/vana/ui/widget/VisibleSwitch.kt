/*
 * Shows one SwitchState as a pill with matching text, text colour and fill. Each property setter
 * calls refresh, which repaints everything from the current state and the four colours onto one
 * shared background drawable. A throttled tap flips the state through the same setter and then
 * tells the listener, while a state set from code only repaints. bindErrorState swaps all four
 * colours at once, so refresh runs four times.
 */
package com.galtedor.vana.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.galtedor.vana.R
import com.galtedor.vana.util2.subscribeThrottledClicks

/**
 * Pill that toggles whether a profile field is shown to others. A tap flips the state and
 * reports it; setting state from code does not report.
 */
class VisibleSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Without this rename the generated Java setter would have the same JVM signature as
     * setOnStateChangeListener below, and the two would clash.
     */
    @set:JvmName("assignOnStateChangeListener")
    var onStateChangeListener: OnStateChangeListener? = null

    fun setOnStateChangeListener(listener: OnStateChangeListener?) {
        onStateChangeListener = listener
    }

    var state: SwitchState = SwitchState.VISIBLE
        set(value) {
            field = value
            refresh()
        }

    var colorVisible: Int = ContextCompat.getColor(context, R.color.violet)
        set(value) {
            field = value
            refresh()
        }

    var colorHidden: Int = ContextCompat.getColor(context, R.color.smoke)
        set(value) {
            field = value
            refresh()
        }

    var visibleTextColor: Int = ContextCompat.getColor(context, R.color.white)
        set(value) {
            field = value
            refresh()
        }

    var hiddenTextColor: Int = ContextCompat.getColor(context, R.color.novel)
        set(value) {
            field = value
            refresh()
        }

    /**
     * One drawable is kept and recoloured by refresh; the large radius is clamped to half the view
     * height, so the ends come out fully round.
     */
    private val pillBackground = GradientDrawable().apply {
        cornerRadius = resources.displayMetrics.density * 100
    }

    /**
     * Property initialisers run before this block, so pillBackground and the colours already exist
     * here.
     */
    init {
        gravity = Gravity.CENTER
        background = pillBackground
        subscribeThrottledClicks {
            // The listener gets the new state, e.g. a tap on HIDDEN sets and reports VISIBLE.
            state = if (state.isHidden) SwitchState.VISIBLE else SwitchState.HIDDEN
            onStateChangeListener?.onStateChanged(state)
        }
        // Initial property values skip their setters, so without this call the text and colours
        // stay unset until the first change.
        refresh()
    }

    /**
     * In the error state both sides take the error colour, so it shows whichever state is set.
     */
    fun bindErrorState(isError: Boolean) {
        if (isError) {
            colorVisible = ContextCompat.getColor(context, R.color.sunsetorange)
            colorHidden = ContextCompat.getColor(context, R.color.sunsetorange)
            visibleTextColor = ContextCompat.getColor(context, R.color.white)
            hiddenTextColor = ContextCompat.getColor(context, R.color.white)
        } else {
            colorVisible = ContextCompat.getColor(context, R.color.violet)
            colorHidden = ContextCompat.getColor(context, R.color.smoke)
            visibleTextColor = ContextCompat.getColor(context, R.color.white)
            hiddenTextColor = ContextCompat.getColor(context, R.color.novel)
        }
    }

    private fun refresh() {
        if (state.isHidden) {
            setText(R.string.visible_switch_hidden)
            setTextColor(hiddenTextColor)
            pillBackground.setColor(colorHidden)
        } else {
            setText(R.string.visible_switch_visible)
            setTextColor(visibleTextColor)
            pillBackground.setColor(colorVisible)
        }
    }

    enum class SwitchState(val isHidden: Boolean) {
        VISIBLE(false),
        HIDDEN(true);

        companion object {
            /**
             * fromHidden(true) gives HIDDEN and fromHidden(false) gives VISIBLE.
             */
            fun fromHidden(isHidden: Boolean): SwitchState = if (isHidden) HIDDEN else VISIBLE
        }
    }

    interface OnStateChangeListener {
        fun onStateChanged(state: SwitchState)
    }
}
