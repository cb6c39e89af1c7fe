/*
 * Deprecated twin of ChatPartnerContentMediaResponse, with the same JSON keys and defaults but
 * typed with the Dto thumbnail and upload-status classes.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

/**
 * A missing created stays LocalDateTime.MIN and a missing upload_status stays DRAFT, but explicit
 * JSON nulls arrive as null.
 */
@Deprecated("data 모듈의 RespMedia 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
@Keep
data class ChatPartnerContentMediaResponseDto(
    @SerializedName("thumbnail")
    val thumbnail: ChatPartnerContentThumbnailResponseDto? = null,
    @SerializedName("id")
    val mediaId: String? = "",
    @SerializedName("created")
    val created: LocalDateTime? = LocalDateTime.MIN,
    @SerializedName("upload_status")
    val uploadStatus: ChatPartnerContentUploadStatusResponseDto? = ChatPartnerContentUploadStatusResponseDto.DRAFT
)
