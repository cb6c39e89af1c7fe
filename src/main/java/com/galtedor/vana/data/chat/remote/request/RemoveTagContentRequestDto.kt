/*
 * Same JSON shape as RemoveTagContentRequest, but the list holds ChatTagType values instead of
 * ChatTag.
 */
package com.galtedor.vana.data.chat.remote.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.chat.remote.response.ChatTagType

@Keep
data class RemoveTagContentRequestDto(
    @SerializedName("tags.remove")
    val removeTags: List<ChatTagType>
)
