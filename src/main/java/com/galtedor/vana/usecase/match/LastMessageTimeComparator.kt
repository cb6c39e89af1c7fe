package com.galtedor.vana.usecase.match

import com.galtedor.vana.model.chat.ChatRoomModel
import kotlin.comparisons.compareValues

/**
 * Sorts newest first by last message time, falling back to creation time.
 */
class LastMessageTimeComparator : Comparator<ChatRoomModel> {

    override fun compare(o1: ChatRoomModel, o2: ChatRoomModel) = compareValues(
        o2.lastMessageTime ?: o2.created,
        o1.lastMessageTime ?: o1.created
    )
}
