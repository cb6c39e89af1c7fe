package com.galtedor.vana.data.aiDiscover.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.aiDiscover.remote.response.elements.FaceMergeData
import com.galtedor.vana.data.aiDiscover.remote.response.elements.Paging
import com.galtedor.vana.ui.home.aiDiscover.item.DiscoverRecommendItem
import com.galtedor.vana.ui.home.aiDiscover.item.HistoryItem

import java.util.TimeZone

import org.threeten.bp.format.DateTimeFormatter

@Keep
data class FacemergeListResponse(
    @SerializedName("data")
    val data: List<FaceMergeData>?,
    @SerializedName("paging")
    val paging: Paging?,
) {
    /**
     * Throws if data or any item's origins are null. The month label uses the raw timestamp, while
     * the time label is shifted by the device offset.
     */
    fun toHistoryItem(): List<HistoryItem> {
        return data!!.map { facemerge ->
            HistoryItem(
                id = facemerge.id,
                imageUrl = facemerge.image?.url,
                candidators = facemerge.origins!!.map {
                    DiscoverRecommendItem(
                        id = it.id,
                        imageUrl = it.image?.url,
                        userId = it.user?.id,
                        name = it.user?.nickname,
                        age = it.user?.age,
                        interactionContext = it.user?.interactionContext,
                    )
                },
                createdDate = facemerge.created?.format(DateTimeFormatter.ofPattern("MMM. yyyy")),
                createdTime = facemerge.created?.plusSeconds(TimeZone.getDefault().rawOffset / 1000L)
                    ?.format(DateTimeFormatter.ofPattern("hh:mm a dd MMM")),
            )
        }
    }
}
