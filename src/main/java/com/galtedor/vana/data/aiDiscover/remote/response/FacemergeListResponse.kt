package com.galtedor.vana.data.aiDiscover.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.aiDiscover.remote.response.elements.FaceMergeData
import com.galtedor.vana.data.aiDiscover.remote.response.elements.Paging
import com.galtedor.vana.ui.home.aiDiscover.item.DiscoverRecommendItem
import com.galtedor.vana.ui.home.aiDiscover.item.HistoryItem

import java.util.TimeZone

import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

@Keep
data class FacemergeListResponse(
    @SerializedName("data")
    val data: List<FaceMergeData>?,
    @SerializedName("paging")
    val paging: Paging?,
) {
    /**
     * Throws if data or any item's origins are null. The month label and the time label are both
     * shifted by the device offset at the creation time.
     */
    fun toHistoryItem(): List<HistoryItem> {
        return data!!.map { facemerge ->
            // The offset in force at the creation instant, so daylight saving time is included.
            val created = facemerge.created?.let {
                it.plusSeconds(TimeZone.getDefault().getOffset(it.toEpochSecond(ZoneOffset.UTC) * 1000L) / 1000L)
            }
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
                createdDate = created?.format(DateTimeFormatter.ofPattern("MMM. yyyy")),
                createdTime = created?.format(DateTimeFormatter.ofPattern("hh:mm a dd MMM")),
            )
        }
    }
}
