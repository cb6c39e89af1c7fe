package com.galtedor.vana.data.live.dataSrc.remote.dto

import androidx.annotation.Keep

import com.google.gson.r.c
import com.galtedor.vana.data.chat.remote.response.ChatTagType
import com.galtedor.vana.data.user.dto.RespPeerProfile

import org.threeten.bp.LocalDateTime

/**
 * Every field is nullable because Gson may leave any missing key as null.
 */
@Keep
data class RoomDto(
    @c("id") val id: String?,
    @c("srn") val srn: String?,
    @c("created_time") val createdTime: LocalDateTime?,
    @c("partner") val partner: RespPeerProfile?,
    @c("tags") val tags: List<ChatTagType>?
)
