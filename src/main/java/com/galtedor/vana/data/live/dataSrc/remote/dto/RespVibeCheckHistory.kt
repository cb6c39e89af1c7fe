package com.galtedor.vana.data.live.dataSrc.remote.dto

import androidx.annotation.Keep

import com.google.gson.r.c

import org.threeten.bp.LocalDateTime

/**
 * Gson fills these fields by JSON key; onAired, the only non-null field, defaults to false when
 * absent.
 */
@Keep
data class RespVibeCheckHistory(
    @c("created_time") val createdTime: LocalDateTime?,
    @c("room_srn") val roomSrn: String?,
    @c("peer_role") val peerRole: LiveTriggerType?,
    @c("on_aired") val onAired: Boolean,
    @c("room") val room: RoomDto?,
    @c("duration") val duration: String?
)
