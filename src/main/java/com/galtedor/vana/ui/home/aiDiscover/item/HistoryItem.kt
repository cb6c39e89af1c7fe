/*
 * Holds one past discovery entry: its image, its candidate cards, and its creation date and time
 * as strings.
 */
package com.galtedor.vana.ui.home.aiDiscover.item

import androidx.annotation.Keep

@Keep
data class HistoryItem(
    val id: String?,
    val imageUrl: String?,
    val candidators: List<DiscoverRecommendItem>?,
    val createdDate: String?,
    val createdTime: String?
)
