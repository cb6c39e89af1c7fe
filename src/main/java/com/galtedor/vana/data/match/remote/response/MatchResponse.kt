package com.galtedor.vana.data.match.remote.response

import androidx.annotation.Keep

import com.google.gson.r.c
import com.galtedor.vana.data.user.remote.response.UserProfileResponse

import org.threeten.bp.LocalDateTime

/**
 * JSON key uniq_id maps to id, and chatroom holds a room identifier string.
 */
@Keep
data class MatchResponse(
    @c("uniq_id") val id: String?,
    @c("partner_user") val partner: UserProfileResponse?,
    @c("created") val matchedAt: LocalDateTime?,
    @c("chatroom") val chatroomId: String?,
    @c("trigger_user") val triggerUserId: String?,
    @c("target_user") val targetUserId: String?
)
