/*
 * Builds a fixed row of three selected-image slots with plus views between them. Each slot takes
 * the image of the matching list item, or null.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.selected

import com.airbnb.epoxy.TypedEpoxyController
import com.galtedor.vana.ui.home.aiDiscover.item.DiscoverRecommendItem

class SelectedImageController : TypedEpoxyController<List<DiscoverRecommendItem>?>()  {
    companion object {
        private const val SIZE = 3
    }

    override fun buildModels(data: List<DiscoverRecommendItem>?) {
        for (index in 0 until  SIZE) {
            SelectedProfileViewHolderModel_()
                .id(index)
                .image(data?.getOrNull(index)?.imageUrl)
                .addTo(this)
            // Plus ids start at SIZE: with SIZE 3, slots use ids 0–2 and plus views use 3–4, which
            // keeps all ids unique.
            if (index < SIZE - 1) {
                PlusViewHolderModel_()
                    .id(index + SIZE)
                    .addTo(this)
            }
        }
    }
}
