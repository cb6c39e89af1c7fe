/*
 * A horizontal or vertical row of inflated dot views in which the dot at the current position is
 * marked selected.
 */
package com.galtedor.vana.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.galtedor.vana.R

class DotIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun setDots(count: Int, layoutRes: Int = R.layout.layout_dot) {
        // Rebuilds all dots and selects the first one. A count of 0 leaves the indicator empty.
        removeAllViews()
        for (i in 0 until count) {
            addView(
                LayoutInflater.from(context)
                    .inflate(layoutRes, this, false)
            )
        }
        setPosition(0)
    }

    fun setPosition(position: Int) {
        // A position outside 0 until childCount leaves every dot unselected.
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == position
        }
    }

}
