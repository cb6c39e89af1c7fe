/*
 * Carries a chat message delivered by push, mapped from JSON by Gson through its SerializedName
 * keys; every field is nullable because an absent key leaves it null.
 */
package com.galtedor.vana.bus.fcm.internal

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.chat.ChatTag

import org.threeten.bp.LocalDateTime

@Keep
internal data class Payload(
    @SerializedName("uniq_id") val id: String?,
    @SerializedName("chatroom") val chatRoomId: String?,
    @SerializedName("sent_user") val sender: SentUser?,
    @SerializedName("content") val message: String?,
    @SerializedName("is_viewed") val read: Boolean?,
    @SerializedName("created") val messagedAt: LocalDateTime?,
    @SerializedName("tags") val tags: List<ChatTag>?
)
