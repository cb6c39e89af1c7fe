/*
 * Counterpart of ChatResponse with the same JSON keys, but partner and last_message use the Dto
 * types and tags are read as ChatTagType.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

@Keep
data class ChatResponseDto(
    @SerializedName("id") val id: String?,
    @SerializedName("srn") val srn: String?,
    @SerializedName("created_time") val createdTime: LocalDateTime?,
    @SerializedName("partner")
    @Deprecated(
        "이 비즈니스 로직 이동 후 com.galtedor.vana.data.user.dto.RespPeerProfile 로 타입 변경 필요"
    )
    val partner: ChatPartnerResponseDto?,
    @SerializedName("tags") val tags: List<ChatTagType>?,
    @SerializedName("last_message") val lastMessage: MessageDto?
)
