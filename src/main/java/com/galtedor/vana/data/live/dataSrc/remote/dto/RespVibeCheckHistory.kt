/*
 * Gson-mapped record for one call-history entry, kept by @Keep so shrinking cannot rename fields.
 */
package com.galtedor.vana.data.live.dataSrc.remote.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import org.threeten.bp.LocalDateTime

@Keep
data class RespVibeCheckHistory(
    @SerializedName("created_time") val createdTime: LocalDateTime?,
    @SerializedName("room_srn") val roomSrn: String?,
    @SerializedName("peer_role") val peerRole: LiveTriggerType?,
    @SerializedName("on_aired") val onAired: Boolean,
    @SerializedName("room") val room: RoomDto?,
    @SerializedName("duration") val duration: String?
)
