/*
 * Maps a remote tag type to the ChatTag constant that shares its id.
 */
package com.galtedor.vana.chat.mapping

import com.galtedor.vana.data.chat.remote.response.ChatTagType
import com.galtedor.vana.model.chat.ChatTag

interface ChatTypeMapper {

    fun findType(tagType: ChatTagType): ChatTag {
        val builder = ChatTag.values()

        builder.forEach {
            // If ids repeat, the first match in declaration order wins.
            if (it.id == tagType.id) {
                return it
            }
        }
        return ChatTag.UNKNOWN
    }
}
