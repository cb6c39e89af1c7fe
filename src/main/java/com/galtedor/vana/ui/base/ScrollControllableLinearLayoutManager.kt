package com.galtedor.vana.ui.base

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollControllableLinearLayoutManager @JvmOverloads constructor(
    context: Context, orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {
    var scrollEnabled = true

    /**
     * Both axes report scrollable only when the parent allows it and scrollEnabled is set, so
     * setting it false blocks user scrolling in either direction.
     */
    override fun H(): Boolean = super.H() && scrollEnabled
    override fun I(): Boolean = super.I() && scrollEnabled

    // An IndexOutOfBoundsException thrown during layout is logged instead of crashing.
    override fun r1(recycler: RecyclerView.u, state: RecyclerView.y) {
        try {
            super.r1(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            r.a.a.b(e)
        }
    }
}
