/*
 * Parses one chat message from JSON and converts it into the app's ChatMessage through toMessage.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.chat.ChatMessage
import com.galtedor.vana.model.chat.ChatPrompt
import org.threeten.bp.LocalDateTime

@Keep
data class MessageResponse(
        @SerializedName("id") val id: String?,
        @SerializedName("srn") val srn: String?,
        @SerializedName("created") val created: LocalDateTime?,
        @SerializedName("sender") val sender: Sender?,
        @SerializedName("content") val content: MessageContent?

) {

    /**
     * Throws a NullPointerException when sender or content is null, because both are forced with
     * !!. A missing prompt becomes ChatPrompt.empty.
     */
    fun toMessage(): ChatMessage {
        return ChatMessage(
                id = id,
                senderId = sender!!.id,
                message = content!!.text,
                prompt = content.prompt?.let {
                    // A prompt whose form or answer is missing is still built, with empty strings
                    // for the absent id, question or answer.
                    ChatPrompt.create(it.form?.id.orEmpty(), it.form?.question.orEmpty(), it.answer.orEmpty())
                } ?: ChatPrompt.empty,
                messagedAt = created,
                textType = content.toMessageType()
        )
    }
}
