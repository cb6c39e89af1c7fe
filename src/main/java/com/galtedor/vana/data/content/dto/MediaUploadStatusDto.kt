/*
 * Maps the server's upload_status strings to constants through @SerializedName for Gson; @Keep
 * stops code shrinking from removing or renaming them.
 */
package com.galtedor.vana.data.content.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class MediaUploadStatusDto {
    @SerializedName("draft") DRAFT,
    @SerializedName("in_queue") IN_QUEUE,
    @SerializedName("in_progress") IN_PROGRESS,
    @SerializedName("failed") FAILED,
    @SerializedName("completed") COMPLETED,
    /**
     * Wire name says origin while the constant says FILE.
     */
    @SerializedName("origin_upload_completed") FILE_UPLOAD_COMPLETED,
    @SerializedName("origin_upload_failed") FILE_UPLOAD_FAILED
}
