/*
 * Builds one Epoxy model per benefit from the list set by update, which requests an asynchronous
 * rebuild. The enum name serves as the model id. itemAt maps an adapter position back to its
 * benefit in the same order.
 */
package com.galtedor.vana.ui.profile.main.product

import com.airbnb.epoxy.AsyncEpoxyController

class ProductItemController : AsyncEpoxyController() {

    private var items: List<ProductBenefit> = emptyList()

    override fun buildModels() {
        items.forEach { item ->
            ProductItemViewModel_()
                .id(item.name)
                .image(item.emojiResId)
                .titleText(item.titleTextResId)
                .subTitleText(item.descTextResId)
                .addTo(this)
        }
    }

    fun itemAt(position: Int): ProductBenefit = items[position]

    fun update(items: List<ProductBenefit>) {
        this.items = items
        requestModelBuild()
    }
}
