/*
 * Lists the upload states a piece of chat content can report, mapping each lowercase JSON string
 * to a constant.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Deprecated("data 모듈의 MediaUploadStatusDto 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
@Keep
enum class ChatPartnerContentUploadStatusResponse {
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
     * The JSON names start with origin but the constants start with FILE, so name() differs from
     * the value on the wire.
     */
    @SerializedName("origin_upload_completed")
    FILE_UPLOAD_COMPLETED,
    @SerializedName("origin_upload_failed")
    FILE_UPLOAD_FAILED;
}
