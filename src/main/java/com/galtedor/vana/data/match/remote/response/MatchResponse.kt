/*
 * Gson-mapped match record returned by the match endpoints. Its JSON names differ from the
 * property names, such as created mapping to matchedAt and chatroom to chatroomId.
 */
package com.galtedor.vana.data.match.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.user.remote.response.UserProfileResponse

import org.threeten.bp.LocalDateTime

@Keep
data class MatchResponse(
    @SerializedName("uniq_id") val id: String?,
    @SerializedName("partner_user") val partner: UserProfileResponse?,
    @SerializedName("created") val matchedAt: LocalDateTime?,
    @SerializedName("chatroom") val chatroomId: String?,
    @SerializedName("trigger_user") val triggerUserId: String?,
    @SerializedName("target_user") val targetUserId: String?
)
