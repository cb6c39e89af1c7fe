/*
 * Builds the history list from a list of entries. Whenever an entry's creation date differs from
 * the one before it, a date header goes first. Each entry then gets a row wired to the click and
 * delete listeners.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.history

import com.airbnb.epoxy.TypedEpoxyController
import com.galtedor.vana.ui.home.aiDiscover.item.HistoryItem

class HistoryController : TypedEpoxyController<List<HistoryItem>>() {
    private var dateList: List<HistoryItem>? = null

    var beforeDate: String? = null

    var onClickListener: ((HistoryItem) -> Unit)? = null

    var deleteListener: ((HistoryItem) -> Unit)? = null

    override fun buildModels(datas: List<HistoryItem>) {
        dateList = datas

        datas.forEachIndexed { index, it ->
            val compare = beforeDate != it.createdDate
            beforeDate = it.createdDate
            // For dates A, A, B, headers appear only before entries 0 and 2. A header's id is its
            // entry index.
            if (compare) {
                AiHistoryDateViewHolderModel_()
                    .id(index)
                    .date(it.createdDate)
                    .addTo(this)
            }
            AiHistoryViewHolderModel_()
                .id(it.id)
                .date(it.createdTime)
                .candidateImages(it.candidators.orEmpty())
                .mixedProfile(it.imageUrl)
                .onDeletedListener {
                    deleteListener?.invoke(it)
                }
                .onClickListener {
                    onClickListener?.invoke(it)
                }
                .addTo(this)

        }

        // Reset so that the next build starts with a header.
        beforeDate = null
    }
}
