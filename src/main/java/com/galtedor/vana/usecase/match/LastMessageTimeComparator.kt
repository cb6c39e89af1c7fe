package com.galtedor.vana.usecase.match

import com.galtedor.vana.model.chat.ChatRoomModel
import kotlin.comparisons.compareValues

/**
 * Sorts newest first by last message time, falling back to creation time. Non ChatRoomModel items
 * throw.
 */
class LastMessageTimeComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T) = compareValues(
        (o2 as ChatRoomModel).lastMessageTime ?: o2.created,
        (o1 as ChatRoomModel).lastMessageTime ?: o1.created
    )
}
