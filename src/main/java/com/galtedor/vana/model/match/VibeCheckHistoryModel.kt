/*
 * Immutable record of one vibe-check history entry; lastMessageTime defaults to null, tags
 * defaults to empty, and hasTag checks the tag list.
 */
package com.galtedor.vana.model.match

import android.net.Uri
import androidx.annotation.Keep
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.chat.ChatTag
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

@Keep
data class VibeCheckHistoryModel(
    val id: String?,
    val roomId: String?,
    val nickname: CharSequence?,
    val thumbnail: Uri?,
    val partnerId: String?,
    val created: LocalDateTime?,
    val lastMessageTime: LocalDateTime? = null,
    val tags: List<ChatTag> = emptyList(),
    val badgeType: ItemType?,
    val onAired: Boolean,
    val peerRole: MatchRole?,
    val duration: Duration?
) {

    fun hasTag(chatTag: ChatTag): Boolean {
        // Compares by identity, so an equal but distinct ChatTag instance does not match; an empty
        // list always gives false.
        return tags.any { it === chatTag }
    }
}
