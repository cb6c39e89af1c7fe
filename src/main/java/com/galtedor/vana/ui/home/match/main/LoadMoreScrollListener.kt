/*
 * Asks for the next page when the last list item becomes fully visible and no load is running; the
 * caller supplies both checks and the load action as lambdas.
 */
package com.galtedor.vana.ui.home.match.main

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LoadMoreScrollListener(
    private val isLoading: () -> Boolean,
    private val itemCount: () -> Int,
    private val loadMore: () -> Unit
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Needs a LinearLayoutManager, or this cast throws. With 20 items, loadMore runs once
        // position 19 is fully visible.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Load more once the last item has been reached.
        if (isLoading().not() && layoutManager.findLastCompletelyVisibleItemPosition() == itemCount() - 1) {
            loadMore()
        }
    }
}
