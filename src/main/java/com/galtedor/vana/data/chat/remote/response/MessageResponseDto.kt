/*
 * Gson-mapped shape of one chat message with ids, a LocalDateTime creation time, sender and
 * content; every field is nullable, so absent JSON keys arrive as null.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

@Keep
data class MessageResponseDto(
        @SerializedName("id") val id: String?,
        @SerializedName("srn") val srn: String?,
        @SerializedName("created") val created: LocalDateTime?,
        @SerializedName("sender") val sender: SenderDto?,
        @SerializedName("content") val content: MessageContentDto?
)
