/*
 * Upload states as Gson reads them from the listed JSON strings. isDone marks the end states, so
 * every failed or completed variant counts as done, FORCE_COMPLETED included, while DRAFT,
 * IN_QUEUE and IN_PROGRESS do not.
 */
package com.galtedor.vana.model.content

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class MediaUploadStatus(val isDone: Boolean) {
    @SerializedName("draft")
    DRAFT(false),

    @SerializedName("in_queue")
    IN_QUEUE(false),

    @SerializedName("in_progress")
    IN_PROGRESS(false),

    @SerializedName("failed")
    FAILED(true),

    @SerializedName("completed")
    COMPLETED(true),

    @SerializedName("origin_upload_completed")
    FILE_UPLOAD_COMPLETED(true),

    @SerializedName("origin_upload_failed")
    FILE_UPLOAD_FAILED(true),

    @SerializedName("DUMMY_force_completed")
    FORCE_COMPLETED(true)
}
