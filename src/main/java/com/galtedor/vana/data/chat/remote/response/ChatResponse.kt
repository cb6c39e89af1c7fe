/*
 * Gson model for one chat as the server sends it, with every field nullable.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.chat.ChatTag
import org.threeten.bp.LocalDateTime

@Keep
data class ChatResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("srn") val srn: String?,
    @SerializedName("created_time") val createdTime: LocalDateTime?,
    @SerializedName("partner")
    @Deprecated(
        "이 비즈니스 로직 이동 후 com.galtedor.vana.data.user.dto.RespPeerProfile 로 타입 변경 필요"
    )
    val partner: ChatPartnerResponse?,
    @SerializedName("tags") val tags: List<ChatTag>?,
    @SerializedName("last_message") val lastMessage: Message?
)
