package com.galtedor.vana.ui.chat

import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView

/**
 * Scrolls the chat list after a range change, but only when the user is not scrolling.
 */
class ChatScrollObserver internal constructor(private val recyclerView: EpoxyRecyclerView,
                                              private val fragment: ChatFragment) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(start: Int, count: Int) {
        super.onItemRangeInserted(start, count)

        // Only react while the list is at rest
        if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            // Skipping during a drag or fling keeps the list from jumping under the user's finger.
            return
        }

        // The change covers the whole list: jump to its end
        if (fragment.viewModel.currentMessages().size == count) {
            // A change spanning every message, for example an initial load of 20 items with count
            // 20, means the list was refilled.
            fragment.scrollToBottom()
        } else {
            fragment.scrollToInsertedItems(start, count)
        }
    }
}
