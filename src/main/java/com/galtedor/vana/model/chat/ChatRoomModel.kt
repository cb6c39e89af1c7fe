/*
 * Holds one chat room for a chat list and derives display flags from its tags; doubleHearted and
 * isUnread go through hasTag, which treats a null list as having no tags.
 */
package com.galtedor.vana.model.chat

import android.net.Uri

import androidx.annotation.Keep

import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.user.PeerProfile

import org.threeten.bp.LocalDateTime

/**
 * @property lastMessageTime 마지막 메시지 시간
 * @property tags 채팅방 태그 리스트
 */
@Keep
data class ChatRoomModel(
        val id: String?,
        val roomId: String?,
        val nickname: CharSequence?,
        val lastMessage: String?,
        val thumbnail: Uri?,
        val partnerId: String?,
        val partner: PeerProfile?,
        val created: LocalDateTime?,
        val lastMessageTime: LocalDateTime? = null,
        val tags: List<ChatTag>? = null,
        val lastMessageType: ChatMessageType?
) {
    /**
     * Checked top to bottom, so BOOST wins over DOUBLE_HEART; a null list gives UNDEFINED, but any
     * non-null list without either tag, even an empty one, gives HEART.
     */
    val badgeType: ItemType
        get() = when {
            tags == null -> ItemType.UNDEFINED
            tags.contains(ChatTag.BOOST) -> ItemType.BOOST
            tags.contains(ChatTag.DOUBLE_HEART) -> ItemType.DOUBLE_HEART
            else -> ItemType.HEART
        }

    val doubleHearted: Boolean
        get () = hasTag(ChatTag.DOUBLE_HEART)
    val isUnread: Boolean
        get() = hasTag(ChatTag.UNREAD)

    fun hasTag(tag: ChatTag) = tags?.contains(tag) ?: false
}
