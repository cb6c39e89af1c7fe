/*
 * Holds the body of a chat message as parsed from JSON, and maps it to the app's own message type.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MessageContent(
        @SerializedName("type") val type: ChatMessageType?,
        @SerializedName("status") val status: ChatPartnerCallState?,
        @SerializedName("text") val text: String?,
        @SerializedName("prompt") val prompt: RespMessagePrompt? = null
) {

    /**
     * Only a CALL whose status is ON_AIR becomes VIBE_CHECK_COMPLETE; any other pair maps to TEXT,
     * including a null type or status.
     */
    fun toMessageType(): com.galtedor.vana.model.chat.ChatMessageType {
        return if (type == ChatMessageType.CALL && status == ChatPartnerCallState.ON_AIR)
            com.galtedor.vana.model.chat.ChatMessageType.VIBE_CHECK_COMPLETE
        else
            com.galtedor.vana.model.chat.ChatMessageType.TEXT
    }
}
