/*
 * Gson-mapped room nested inside a call-history entry, carrying its ids, creation time, partner
 * profile and tags.
 */
package com.galtedor.vana.data.live.dataSrc.remote.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.chat.remote.response.ChatTagType
import com.galtedor.vana.data.user.dto.RespPeerProfile

import org.threeten.bp.LocalDateTime

@Keep
data class RoomDto(
    @SerializedName("id") val id: String?,
    @SerializedName("srn") val srn: String?,
    @SerializedName("created_time") val createdTime: LocalDateTime?,
    @SerializedName("partner") val partner: RespPeerProfile?,
    @SerializedName("tags") val tags: List<ChatTagType>?
)
