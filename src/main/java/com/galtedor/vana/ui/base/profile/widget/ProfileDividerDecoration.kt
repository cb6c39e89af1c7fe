/*
 * Spaces list items with small side gaps, a small top gap on the first item, larger top gaps on
 * the others and a closing bottom gap on the last. It also paints a tab drawable over the list at
 * a vertical offset taken from the selected index. The drawable is loaded once, on first draw, and
 * the index setter only stores the value without invalidating the list.
 */
package com.galtedor.vana.ui.base.profile.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.vana.util.display.DisplayUtil

class ProfileDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Lazy, so the resource lookup waits for the first draw; getDrawable may return null, and then
     * nothing is painted.
     */
    private val drawable = lazy { ResourcesCompat.getDrawable(context.resources, com.galtedor.vana.R.drawable.profile_tab, null) }
    private var selectedIndex = 0
    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        with(outRect) {
            // Cleared first so a reused Rect keeps no offsets from another view; a view with no
            // adapter position returns here with zero offsets.
            setEmpty()
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            right = SMALL_GAP
            left = SMALL_GAP
            parent.adapter?.also {
                val childCount = it.itemCount
                // With 3 items, position 0 gets top SMALL_GAP, position 1 gets top LARGE_GAP, and
                // position 2 gets top LARGE_GAP plus bottom SMALL_GAP; a single item matches the
                // first branch and gets no bottom gap.
                when (position) {
                    0 -> top = SMALL_GAP
                    childCount - 1 -> {
                        top = LARGE_GAP
                        bottom = SMALL_GAP
                    }
                    else -> top = LARGE_GAP
                }
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (parent.childCount == 0) return
        loadDrawable()?.also {
            val iconSize = ICON_SIZE
            // The tab moves down one ITEM_STEP per index, e.g. index 2 puts its top at 84dp in
            // pixels; the 46dp box is taller than the 42dp step.
            val top = selectedIndex * ITEM_STEP
            it.setBounds(0, top, iconSize, top + iconSize)
            it.draw(c)
        }
    }

    private fun loadDrawable(): Drawable? = drawable.value

    companion object {
        private val ICON_SIZE = DisplayUtil.dpIntToPx(46)
        private val ITEM_STEP = DisplayUtil.dpIntToPx(42)
        private val SMALL_GAP = DisplayUtil.dpIntToPx(6)
        private val LARGE_GAP = DisplayUtil.dpIntToPx(8)
    }
}
