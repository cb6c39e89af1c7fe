/*
 * Adds gaps around each item of a RecyclerView: every item gets the same top and bottom gap, and
 * its left and right gaps depend on whether it is the first item, the one isLastItem reports, or
 * any other.
 */
package com.galtedor.vana.ui.profile.main.item

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.util2.isLastItem
import com.galtedor.vana.util2.isZero

class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

    companion object {
        private val START_MARGIN = DisplayUtil.dpIntToPx(20)
        private val INNER_MARGIN = DisplayUtil.dpIntToPx(6)
        private val END_MARGIN = DisplayUtil.dpIntToPx(12)
        private val VERTICAL_MARGIN = DisplayUtil.dpIntToPx(14)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Clears whatever the base call set, so a view with no adapter position keeps zero offsets
        // on all sides.
        outRect.setEmpty()

        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION) {
            // With three items, position 0 gets START_MARGIN on the left and positions 1 and 2 get
            // INNER_MARGIN; the one isLastItem reports gets END_MARGIN on the right, the others
            // INNER_MARGIN.
            outRect.left = if (position.isZero) START_MARGIN else INNER_MARGIN
            outRect.right = if (position.isLastItem(parent)) END_MARGIN else INNER_MARGIN
            outRect.top = VERTICAL_MARGIN
            outRect.bottom = VERTICAL_MARGIN
        }
    }
}
