/*
 * Holds a chat message's type, call status, text and optional prompt as parsed from JSON, using
 * the DTO enum and prompt types.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MessageContentDto(
        @SerializedName("type") val type: ChatMessageTypeDto?,
        @SerializedName("status") val status: ChatPartnerCallStateDto?,
        @SerializedName("text") val text: String?,
        @SerializedName("prompt") val prompt: RespMessagePromptDto? = null
)
