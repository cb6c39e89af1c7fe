/*
 * Gson request body whose one list is serialized under the literal key "tags.remove".
 */
package com.galtedor.vana.data.chat.remote.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.chat.ChatTag

@Keep
data class RemoveTagContentRequest(
    @SerializedName("tags.remove")
    val removeTags: List<ChatTag>
)
