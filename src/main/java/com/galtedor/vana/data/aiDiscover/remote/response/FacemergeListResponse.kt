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
                resultUrl = facemerge.image?.url,
                origins = facemerge.origins!!.map {
                    DiscoverRecommendItem(
                        id = it.id,
                        url = it.image.url,
                        userId = it.user.id,
                        userNickname = it.user.nickname,
                        userAge = it.user.age,
                        userContext = it.user.interactionContext,
                    )
                },
                monthLabel = facemerge.created.format(DateTimeFormatter.ofPattern("MMM. yyyy")),
                timeLabel = facemerge.created.plusSeconds(TimeZone.getDefault().rawOffset / 1000L)
                    .format(DateTimeFormatter.ofPattern("hh:mm a dd MMM")),
            )
        }
    }
}
