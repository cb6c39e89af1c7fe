/*
 * Builds the request body for creating a face merge from exactly three recommended items.
 */
package com.galtedor.vana.data.aiDiscover.remote.request

import androidx.annotation.Keep

import com.galtedor.vana.ui.home.aiDiscover.item.DiscoverRecommendItem

@Keep
data class FaceMergeItem(
    val origin_ids: List<String>
) {
    companion object {
        fun fromRecommendItems(items: Set<DiscoverRecommendItem>): FaceMergeItem {
            // Equal items collapse in the Set, so duplicates fall below three and throw, and null
            // ids are sent as empty strings.
            return if (items.size == 3) {
                FaceMergeItem(
                    origin_ids = items.toList().map { it.id.orEmpty() }
                )
            } else {
                throw IllegalArgumentException("You must input 3 ids.")
            }
        }
    }
}
