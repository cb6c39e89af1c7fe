/*
 * Adds null-tolerant queries of a RecyclerView's visible range and item count, mostly by
 * delegating to its LinearLayoutManager. The Of-suffixed top-level functions mirror the extensions
 * so Java can call them.
 */
package com.galtedor.vana.util2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Returns -1, the same value as RecyclerView.NO_POSITION, when the layout manager is missing or is
 * not a LinearLayoutManager.
 */
fun RecyclerView.findFirstVisibleItemPosition(): Int =
    (this.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1

fun RecyclerView.findLastVisibleItemPosition(): Int =
    (this.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1

/**
 * Counts 0 when no adapter is attached.
 */
val RecyclerView.countItems: Int
    get() = this.adapter?.itemCount ?: 0

/**
 * Maps NO_POSITION to null. Unlike the functions above, this one requires a LinearLayoutManager.
 */
fun RecyclerView.getLastVisiblePositionOrNull(): Int? = findLastVisiblePosition()

/**
 * With 10 items, only position 9 is last. With no adapter the count is 0, so only -1 matches.
 */
fun isLastItem(position: Int, recyclerView: RecyclerView) = recyclerView.countItems - 1 == position

@JvmName("isLastItemOf")
fun Int.isLastItem(recyclerView: RecyclerView) = isLastItem(this, recyclerView)

/**
 * JvmName keeps this from clashing on the JVM with the extension of the same name, which compiles
 * to an identical signature.
 */
@JvmName("findFirstVisibleItemPositionOf")
fun findFirstVisibleItemPosition(recyclerView: RecyclerView): Int = recyclerView.findFirstVisibleItemPosition()

@JvmName("findLastVisibleItemPositionOf")
fun findLastVisibleItemPosition(recyclerView: RecyclerView): Int = recyclerView.findLastVisibleItemPosition()

private fun RecyclerView.findLastVisiblePosition(): Int? {
    // This cast is not safe-cast: a null or non-linear layout manager throws here.
    val lastVisiblePosition = (this.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
    return if (lastVisiblePosition != RecyclerView.NO_POSITION) {
        lastVisiblePosition
    } else {
        null
    }
}
