/*
 * Models a chat text-message push and turns it into app-level data. The companion parser reads the
 * shared fields through the PushMessageParser helpers. It then uses Gson to decode the payload
 * into private raw classes that mirror the JSON keys. Those raw classes are flattened into
 * SentUser and the message fields. toChatMessage later converts the result into a ChatMessage, and
 * the heads-up style is derived from the tags.
 */
package com.galtedor.vana.model.push.command

import android.net.Uri
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.chat.ChatMessage
import com.galtedor.vana.model.chat.ChatTag
import com.galtedor.vana.model.content2.ContentThumbnail
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.PushMessageParser
import org.threeten.bp.LocalDateTime

data class TextMessage(
    override val pushMessageId: String?,
    override val deepLink: String?,
    override val rawNotification: PushMessage.RawNotification?,
    val chatRoomId: String?,
    val sender: SentUser,
    val message: String?,
    val messagedAt: LocalDateTime?,
    val read: Boolean = true,
    val tags: List<ChatTag> = emptyList()
) : PushMessage {

    override val pushMessageType: PushMessage.Type = PushMessage.Type.TEXT_MESSAGE

    /**
     * Computed once at construction. create never passes tags, so parsed messages keep the empty
     * default and always resolve to NORMAL.
     */
    override val headsupType: PushMessage.HeadsupType =
        if (tags.contains(ChatTag.NEW_DM_MATCH)) {
            PushMessage.HeadsupType.NEW_DM
        } else {
            PushMessage.HeadsupType.NORMAL
        }

    data class SentUser(
        val id: String?,
        val thumbnail: ContentThumbnail?,
        val nickname: CharSequence?
    )

    /**
     * Reuses the push id as the chat message id and the sender thumbnail URI as the message
     * thumbnail. Nickname, read flag, tags and deep link are not carried over.
     */
    fun toChatMessage() = ChatMessage(
        id = pushMessageId,
        chatroomId = chatRoomId,
        senderId = sender.id,
        thumbnail = sender.thumbnail?.uri,
        message = message,
        messagedAt = messagedAt
    )

    companion object : PushMessageParser<TextMessage> {
        override fun create(gson: Gson, map: Map<String, String>): TextMessage {
            val id = parseId(map)
            val deepLink = parseDeepLink(map)
            val rawNotification = parseRawNotification(map, gson)
            // Decodes the payload into the private Payload class; its raw classes are visible only
            // inside TextMessage.
            val payload = parsePayload(map, gson, Payload::class.java)

            return TextMessage(
                pushMessageId = id,
                deepLink = deepLink,
                rawNotification = rawNotification,
                chatRoomId = payload.chatroomId,
                sender = payload.sender.run {
                    SentUser(
                        id = uid,
                        thumbnail = firstContent.toThumbnail(),
                        nickname = nickname
                    )
                },
                message = payload.message,
                messagedAt = payload.messagedAt,
                read = payload.read
            )
        }

        /**
         * A null at any step of first_content, media or thumbnail yields a null thumbnail. For
         * example, media present but thumbnail missing gives null. Missing width or height becomes
         * 0.
         */
        private fun RawFirstContent?.toThumbnail(): ContentThumbnail? = this?.media?.thumbnail?.run {
            ContentThumbnail(
                uri = Uri.parse(url) ?: Uri.EMPTY,
                width = width ?: 0,
                height = height ?: 0
            )
        }
    }

    @Keep
    private data class Payload(
        @SerializedName("chatroom") val chatroomId: String?,
        @SerializedName("sent_user") val sender: RawSentUser,
        @SerializedName("content") val message: String?,
        @SerializedName("is_viewed") val read: Boolean,
        @SerializedName("created") val messagedAt: LocalDateTime?
    )

    @Keep
    private data class RawSentUser(
        @SerializedName("uniq_id") val uid: String?,
        @SerializedName("nickname") val nickname: String?,
        @SerializedName("first_content") val firstContent: RawFirstContent?
    )

    @Keep
    private data class RawFirstContent(
        @SerializedName("media") val media: RawMedia?
    )

    @Keep
    private data class RawMedia(
        @SerializedName("thumbnail") val thumbnail: RawThumbnail?
    )

    @Keep
    private data class RawThumbnail(
        @SerializedName("url") val url: String,
        @SerializedName("width") val width: Int?,
        @SerializedName("height") val height: Int?
    )
}
