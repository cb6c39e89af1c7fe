/*
 * LinearLayoutManager whose scrolling can be switched off at run time through scrollEnabled.
 */
package com.galtedor.vana.ui.base

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber

class ScrollControllableLinearLayoutManager @JvmOverloads constructor(
    context: Context, orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {
    var scrollEnabled = true

    /**
     * Orientation still decides: a vertical manager with scrollEnabled true reports false for
     * horizontal, and either axis reports false when scrollEnabled is false.
     */
    override fun canScrollVertically(): Boolean = super.canScrollVertically() && scrollEnabled
    override fun canScrollHorizontally(): Boolean = super.canScrollHorizontally() && scrollEnabled

    // An IndexOutOfBoundsException thrown during layout is logged instead of crashing.
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            // A caught exception ends this layout pass where it was thrown.
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Timber.e(e)
        }
    }
}
