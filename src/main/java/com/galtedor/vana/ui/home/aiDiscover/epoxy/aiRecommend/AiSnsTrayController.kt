/*
 * Shows a header row, then one row per tray entry in the order given, and passes each entry's name
 * and icon to its row. A click hands that entry to itemClickAction, which by default does nothing.
 * The entry list is fixed at construction.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.aiRecommend

import com.airbnb.epoxy.AsyncEpoxyController
import com.galtedor.vana.ui.home.aiDiscover.constant.SnsTrayItem

class AiSnsTrayController(
    private val items: List<SnsTrayItem>,
    private val itemClickAction: (SnsTrayItem) -> Unit = {}
) : AsyncEpoxyController() {

    override fun buildModels() {
        aiSnsTrayHeaderHolder {
            id(ITEM_ID_HEADER)
        }

        items.forEach { item ->
            aiSnsTrayViewHolder {
                // The model id comes from the name value, so two entries with the same name would
                // share an id.
                id(item.name)
                name(item.name)
                icon(item.icon)
                onClickListener {
                    itemClickAction(item)
                }
            }
        }
    }

    companion object {
        private const val ITEM_ID_HEADER = "header"
    }
}
