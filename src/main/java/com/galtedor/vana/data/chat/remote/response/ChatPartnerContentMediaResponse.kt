/*
 * Deprecated Gson model for the media entry nested in a chat partner content, holding its
 * thumbnail, id, creation time and upload status.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

/**
 * Every parameter has a default, so a missing upload_status stays DRAFT; an explicit JSON null
 * still yields null.
 */
@Deprecated("data 모듈의 RespMedia 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
@Keep
data class ChatPartnerContentMediaResponse(
    @SerializedName("thumbnail")
    val thumbnail: ChatPartnerContentThumbnailResponse? = null,

    @SerializedName("id")
    val mediaId: String? = "",

    @SerializedName("created")
    val created: LocalDateTime? = LocalDateTime.MIN,

    @SerializedName("upload_status")
    val uploadStatus: ChatPartnerContentUploadStatusResponse? = ChatPartnerContentUploadStatusResponse.DRAFT
)
