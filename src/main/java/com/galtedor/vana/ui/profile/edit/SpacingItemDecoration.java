/*
 * Computes per-item insets so that items are separated by the spacing but outer edges get none.
 * getItemOffsets first records the item's place in shared fields through updateItemState. Then
 * each shouldDraw method decides one side from those fields, sides are swapped for reversed
 * layouts, and only then are pixel values written. Because the fields describe one item at a time,
 * this order must be kept.
 */
package com.galtedor.vana.ui.profile.edit;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtedor.vana.util.SplitCalculator;

import kotlin.Pair;

/**
 * Decorates a RecyclerView item that adds inset space equal to the provided {@link #spacing}.
 * <p>
 * This supports configure a grid, vertical list, and horizontal list, and automatically adjusts the
 * decoration to avoid adding extra space at the edge of the view.
 * <p>
 * In this case, extra space means the space around an edge that has no adjacent view.
 * <p>
 * It also accommodates reverse layouts.
 */
class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in pixels meant between neighbours; top and bottom each take half of it, rounded down by
     * integer division.
     */
    private int spacing;
    /**
     * Gives the left and right insets for a grid item as a pair, from its column index, span
     * count, parent width and spacing.
     */
    private SplitCalculator insetCalculator = new SplitCalculator();
    /**
     * This and the flags below describe only the item being measured and are rewritten by
     * updateItemState; the column and row flags are set only for grids and are read only in grid
     * branches.
     */
    private boolean isGridLayout;

    private boolean isFirstItem;
    private boolean isLastItem;

    private boolean isFirstColumn;
    private boolean isLastColumn;

    private boolean isLastRow;
    private boolean isFirstRow;

    private boolean canScrollVertically;
    private boolean canScrollHorizontally;

    public SpacingItemDecoration(int spacing) {
        setSpacing(spacing);
    }

    private void updateItemState(RecyclerView parent, int childAdapterPosition, RecyclerView.LayoutManager layoutManager) {
        int itemCount = parent.getAdapter().getItemCount();

        isFirstItem = childAdapterPosition == 0;
        isLastItem = childAdapterPosition == itemCount - 1;

        canScrollVertically = layoutManager.canScrollVertically();
        canScrollHorizontally = layoutManager.canScrollHorizontally();

        isGridLayout = layoutManager instanceof GridLayoutManager;

        if (isGridLayout) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();

            int spanSize = spanSizeLookup.getSpanSize(childAdapterPosition);
            int spanCount = gridLayoutManager.getSpanCount();
            int spanIndex = spanSizeLookup.getSpanIndex(childAdapterPosition, spanCount);

            isFirstColumn = spanIndex == 0;
            // Column flags follow the item's span: with 4 spans, an item at span index 2 with span
            // size 2 reaches 2 + 2 = 4 and counts as last column.
            isLastColumn = spanIndex + spanSize == spanCount;

            boolean fitsOnFirstRow = prefixFitsInRow(childAdapterPosition, spanSizeLookup, spanCount);

            isFirstRow = fitsOnFirstRow;
            // A first-row item is never marked last row, so a grid that fits in one row still gets
            // the bottom inset while scrolling vertically.
            isLastRow = !isFirstRow && suffixFitsInRow(childAdapterPosition, itemCount, spanSizeLookup, spanCount);
        }
    }

    /**
     * True when the spans of positions 0 through this one total at most spanCount, i.e. the item
     * is in the first row; with 3 spans of size 1, positions 0 to 2 sum to 1, 2, 3, while position
     * 3 reaches 4 and stops early.
     */
    private static boolean prefixFitsInRow(int childAdapterPosition, GridLayoutManager.SpanSizeLookup spanSizeLookup, int spanCount) {
        int spanNeeded = 0;

        for (int i = 0; i <= childAdapterPosition; i++) {
            spanNeeded += spanSizeLookup.getSpanSize(i);
            if (spanNeeded > spanCount) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same sum taken backwards from the last position: with 6 items of size 1 and 3 spans,
     * positions 5, 4, 3 reach 1, 2, 3 and pass, while position 2 reaches 4 and fails.
     */
    private static boolean suffixFitsInRow(int childAdapterPosition, int itemCount, GridLayoutManager.SpanSizeLookup spanSizeLookup, int spanCount) {
        int spanNeeded = 0;

        for (int i = itemCount - 1; i >= childAdapterPosition; i--) {
            spanNeeded += spanSizeLookup.getSpanSize(i);
            if (spanNeeded > spanCount) {
                return false;
            }
        }

        return true;
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so grids also report their reverse flag here;
     * other managers are reversed only by the RTL rule below.
     */
    private static boolean isReversed(RecyclerView.LayoutManager layoutManager, boolean isVertical) {
        boolean reverseLayout =
                layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).getReverseLayout();

        boolean isLayoutRTL = layoutManager.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL;

        // With RTL and horizontal scrolling the reverse flag is inverted, so a plain RTL horizontal
        // layout counts as reversed.
        return isLayoutRTL && !isVertical ? !reverseLayout : reverseLayout;
    }

    /**
     * In a horizontal grid the spans run down the screen, so the column flags guard the bottom and
     * the row flags guard the right; a vertical grid uses them the other way round.
     */
    private boolean shouldDrawBottom() {
        final boolean shouldDraw;

        if (isGridLayout) {
            shouldDraw = (canScrollVertically && !isLastRow) || (canScrollHorizontally && !isLastColumn);
        } else {
            shouldDraw = canScrollVertically && !isLastItem;
        }

        return shouldDraw;
    }

    private boolean shouldDrawRight() {
        final boolean shouldDraw;

        if (isGridLayout) {
            shouldDraw = (canScrollVertically && !isLastColumn) ||
                    (canScrollHorizontally && !isLastRow);
        } else {
            shouldDraw = canScrollVertically && !isFirstItem;
        }

        return shouldDraw;
    }

    private boolean shouldDrawLeft() {
        final boolean shouldDraw;

        if (isGridLayout) {
            shouldDraw = (canScrollVertically && !isFirstColumn) ||
                    (canScrollHorizontally && !isFirstRow);
        } else {
            shouldDraw = canScrollVertically && !isLastItem;
        }

        return shouldDraw;
    }

    private boolean shouldDrawTop() {
        final boolean shouldDraw;

        if (isGridLayout) {
            shouldDraw = (canScrollVertically && !isFirstRow) ||
                    (canScrollHorizontally && !isFirstColumn);
        } else {
            shouldDraw = canScrollVertically && !isFirstItem;
        }

        return shouldDraw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Starting from zero means the early return, and any side not assigned below, leave no
        // inset.
        outRect.setEmpty();

        final int childAdapterPosition = parent.getChildAdapterPosition(view);

        if (childAdapterPosition == RecyclerView.NO_POSITION) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        updateItemState(parent, childAdapterPosition, layoutManager);

        boolean shouldDrawRight = shouldDrawRight();
        boolean shouldDrawLeft = shouldDrawLeft();
        boolean shouldDrawTop = shouldDrawTop();
        boolean shouldDrawBottom = shouldDrawBottom();

        // A reversed layout swaps left and right when scrolling horizontally, top and bottom when
        // scrolling vertically.
        if (isReversed(layoutManager, canScrollVertically)) {
            if (!canScrollVertically) {
                boolean temp = shouldDrawLeft;
                shouldDrawLeft = shouldDrawRight;
                shouldDrawRight = temp;
            } else {
                boolean temp = shouldDrawBottom;
                shouldDrawBottom = shouldDrawTop;
                shouldDrawTop = temp;
            }
        }

        // Left and right are written only for grids, so a linear list receives only top and bottom
        // insets.
        if (isGridLayout) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();

            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int columnIndex = spanSizeLookup.getSpanIndex(childAdapterPosition, spanCount);

            int gridWidth = parent.getWidth();

            Pair<Integer, Integer> result = insetCalculator.splitRange(columnIndex, spanCount, gridWidth, spacing);

            outRect.right = shouldDrawRight ? result.getSecond() : 0;
            outRect.left = shouldDrawLeft ? result.getFirst() : 0;
        }

        // For spacing 15 each side gets 7, so two neighbours end up 14 pixels apart.
        int vSpacing = spacing / 2;

        outRect.top = shouldDrawTop ? vSpacing : 0;
        outRect.bottom = shouldDrawBottom ? vSpacing : 0;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
}
