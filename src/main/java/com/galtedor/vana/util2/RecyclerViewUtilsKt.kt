package com.galtedor.vana.util2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Returns -1 when the layout manager is not linear.
 */
val RecyclerView.firstVisibleItemPosition: Int
    get() = (this.layoutManager as? LinearLayoutManager)?.w2() ?: -1

val RecyclerView.lastVisibleItemPosition: Int
    get() = (this.layoutManager as? LinearLayoutManager)?.A2() ?: -1

val RecyclerView.countItems: Int
    get() = this.adapter?.itemCount ?: 0

val RecyclerView.lastVisiblePositionOrNull: Int?
    get() = findLastVisiblePosition()

/**
 * With an empty adapter the count is 0, so this is true only for position -1.
 */
fun isLastItem(position: Int, recyclerView: RecyclerView) = recyclerView.countItems - 1 == position

private fun RecyclerView.findLastVisiblePosition(): Int? {
    // The cast throws if the layout manager is not linear, unlike the getters above.
    val lastVisiblePosition = (this.layoutManager as LinearLayoutManager).w2()
    return if (lastVisiblePosition != RecyclerView.NO_POSITION) {
        lastVisiblePosition
    } else {
        null
    }
}
