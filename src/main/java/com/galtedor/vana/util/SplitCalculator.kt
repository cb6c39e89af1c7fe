package com.galtedor.vana.util

/**
 * Splits the spacing of a grid row into left and right insets so that every column ends up with
 * the same content width and neighbouring columns are spacing apart, with no inset on the outer
 * edges.
 */
class SplitCalculator {

    fun splitRange(columnIndex: Int, spanCount: Int, gridWidth: Int, spacing: Int): Pair<Int, Int> {
        val columnSlot = gridWidth / spanCount
        val cellWidth = (gridWidth - spacing * (spanCount - 1)) / spanCount
        val left = columnIndex * (cellWidth + spacing) - columnIndex * columnSlot
        val right = columnSlot - cellWidth - left
        return left to right
    }
}
