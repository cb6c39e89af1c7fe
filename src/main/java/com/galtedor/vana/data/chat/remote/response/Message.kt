/*
 * Holds one chat message as parsed from JSON, with every field nullable so that a missing key
 * leaves that field null.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

@Keep
data class Message (
        @SerializedName("id") val id: String?,
        @SerializedName("srn") val srn: String?,
        @SerializedName("created") val created: LocalDateTime?,
        @SerializedName("sender") val sender: Sender?,
        @SerializedName("content") val messageContent: MessageContent?
)
