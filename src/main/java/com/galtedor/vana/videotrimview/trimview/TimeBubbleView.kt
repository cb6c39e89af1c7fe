/*
 * Shows a time as text: init inflates the bubble layout into this ConstraintLayout, and setTime
 * writes formatTime's result to the textTime view.
 */
package com.galtedor.vana.videotrimview.trimview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.resource.IdRes
import com.galtedor.vana.R.layout as LayoutRes
import kotlin.jvm.JvmOverloads

class TimeBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(LayoutRes.view_time_bubble, this, true)
    }

    public fun setTime(time: Long) {
        // The lookup works because init attached the layout to this view.
        findViewById<TextView>(IdRes.textTime).text = formatTime(time)
    }
}
