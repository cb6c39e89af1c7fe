/*
 * Displays one selectable live filter entry, with an icon and a name taken from a Theme and a
 * marker for the selected state. The layout is inflated into this view when it is built, so the
 * findViewById calls in both setters find its children. setFilterData fills in the content, and
 * setSelected restyles the entry each time the selection changes.
 */
package com.galtedor.vana.ui.liveMatch.customview

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.theme.Theme

class FilterCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.viewholder_live_filteritem, this)
    }

    fun setFilterData(theme: Theme) {
        // The image string is parsed as a drawable resource id, and a non-numeric string throws
        // NumberFormatException. A null image leaves the previous icon in place.
        theme.image?.let { findViewById<SimpleDraweeView>(ViewIds.sdvLiveFilterIcon).setActualImageResource(it.toInt()) }
        findViewById<TextView>(ViewIds.textLiveFilterName).text = theme.name
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        // INVISIBLE rather than GONE keeps the marker's space, so the layout does not shift.
        findViewById<ImageView>(ViewIds.ivLiveFilterSelected).visibility = if (selected) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(ViewIds.textLiveFilterName).isSelected = selected
        // Below API 23 only the overload that takes a Context exists.
        if (Build.VERSION.SDK_INT < 23) {
            findViewById<TextView>(ViewIds.textLiveFilterName).setTextAppearance(context, R.style.Body10)
        } else {
            findViewById<TextView>(ViewIds.textLiveFilterName).setTextAppearance(R.style.Body10)
        }
        // This is set after the text appearance so the selector color replaces any color the style
        // applied. The selector follows the selected flag set above.
        findViewById<TextView>(ViewIds.textLiveFilterName).setTextColor(ContextCompat.getColorStateList(context, R.color.selector_live_filter_name))
    }
}
