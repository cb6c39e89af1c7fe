/*
 * Builds the Epoxy models in order: a start margin, one profile model per item, an optional footer
 * and an end margin. As an AsyncEpoxyController, it may build them off the main thread. Code that
 * changes items holds a lock on the list, and clicks and load-more requests go out through
 * Actions.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.discover

import com.airbnb.epoxy.AsyncEpoxyController
import com.galtedor.vana.ui.home.aiDiscover.item.DiscoverRecommendItem

class AiDiscoverProfileController(
    private val action: Actions
) : AsyncEpoxyController() {

    var items: MutableList<DiscoverRecommendItem> = mutableListOf()

    var hasMore: Boolean = false
    var isLoading: Boolean = false

    override fun buildModels() {
        AiDiscoverHorizontalMarginViewHolderModel_()
            .id("ai-discover-margin-horizontal-view-holder-start")
            .addTo(this)
        // Copies the list under the lock, so the build walks a snapshot while other threads add or
        // remove items.
        synchronized(items) { items.toList() }.forEach { item ->
            AiDiscoverProfileHolderModel_()
                .id(item.id)
                .imageUriString(item.imageUrl)
                .faceRegion(item.faceRegion)
                .onClickListener {
                    action.onItemClick(item)
                }
                .addTo(this)
        }

        // With isLoading alone, the footer is shown, but binding it asks for nothing. onLoadMore
        // is called only when hasMore is true.
        if (hasMore || isLoading) {
            AiDiscoverFooterViewHolderModel_()
                .id("ai-discover-footer-view-holder")
                .onBind { model, view, position ->
                    if (hasMore) {
                        action.onLoadMore()
                    }
                }
                .addTo(this)
        }
        AiDiscoverHorizontalMarginViewHolderModel_()
            .id("ai-discover-margin-horizontal-view-holder-end")
            .addTo(this)
    }

    /**
     * Unlike clear and removeItem, this does not request a model build. The caller must call
     * requestModelBuild afterward.
     */
    fun addItems(list: List<DiscoverRecommendItem>) {
        synchronized(items) { items.addAll(list) }
    }

    fun clear() {
        synchronized(items) { items.clear() }
        requestModelBuild()
    }

    fun removeItem(item: DiscoverRecommendItem) {
        synchronized(items) { items.remove(item) }
        requestModelBuild()
    }

    interface Actions {
        fun onItemClick(itemAiDiscoverModel: DiscoverRecommendItem)
        fun onLoadMore()
    }
}
