/*
 * Describes the last message of a chat as Gson maps it from JSON: its id, srn, creation time,
 * sender and content. Every field is nullable, so missing keys become null.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.content.remote.response.ContentResponse

import org.threeten.bp.LocalDateTime

@Keep
data class LastMessageResponse(
        @SerializedName("id")
        val id: String?,

        @SerializedName("srn")
        val srn: String?,

        @SerializedName("created")
        val createTime: LocalDateTime?,

        @SerializedName("sender")
        val sender: SenderResponse?,

        @SerializedName("content")
        val content: ContentResponse?
)
