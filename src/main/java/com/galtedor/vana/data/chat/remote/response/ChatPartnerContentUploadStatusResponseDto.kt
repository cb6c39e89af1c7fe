/*
 * Holds the same seven upload states and JSON strings as ChatPartnerContentUploadStatusResponse,
 * for Gson to read status fields into.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Deprecated("data 모듈의 MediaUploadStatusDto 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
@Keep
enum class ChatPartnerContentUploadStatusResponseDto {
    @SerializedName("draft")
    DRAFT,

    @SerializedName("in_queue")
    IN_QUEUE,

    @SerializedName("in_progress")
    IN_PROGRESS,

    @SerializedName("failed")
    FAILED,

    @SerializedName("completed")
    COMPLETED,

    /**
     * Serializing through Gson writes origin_upload_completed, not FILE_UPLOAD_COMPLETED, so code
     * comparing raw strings must use the JSON name.
     */
    @SerializedName("origin_upload_completed")
    FILE_UPLOAD_COMPLETED,

    @SerializedName("origin_upload_failed")
    FILE_UPLOAD_FAILED
}
