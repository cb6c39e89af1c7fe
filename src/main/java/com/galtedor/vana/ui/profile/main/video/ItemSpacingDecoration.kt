/*
 * Sets the horizontal offsets of each list item: 20 dp before position 0, 10 dp after the item
 * that isLastItem flags, and 5 dp on every other side.
 */
package com.galtedor.vana.ui.profile.main.video

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.util2.isLastItem

internal class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        outRect.setEmpty()

        val itemPosition = parent.getChildAdapterPosition(view)
        // A view with no adapter position keeps the empty offsets.
        if (itemPosition == RecyclerView.NO_POSITION) return

        // Two neighbouring items each give 5 dp, so they sit 5 + 5 = 10 dp apart.
        outRect.left = if (itemPosition == 0) edgeOffset else spacing
        outRect.right = if (isLastItem(itemPosition, parent)) groupSpacing else spacing
    }

    private companion object {
        val edgeOffset = DisplayUtil.dpIntToPx(20)
        val spacing = DisplayUtil.dpIntToPx(5)
        val groupSpacing = DisplayUtil.dpIntToPx(10)
    }
}
