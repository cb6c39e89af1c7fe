/*
 * Has the same fields as Message, but uses the DTO sender and content types; each field stays null
 * when the JSON omits its key.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

@Keep
data class MessageDto (
        @SerializedName("id") val id: String?,
        @SerializedName("srn") val srn: String?,
        @SerializedName("created") val created: LocalDateTime?,
        @SerializedName("sender") val sender: SenderDto?,
        @SerializedName("content") val messageContent: MessageContentDto?
)
