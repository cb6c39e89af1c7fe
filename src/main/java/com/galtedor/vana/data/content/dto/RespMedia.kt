/*
 * Holds one media item read from JSON: its id, creation time, upload status and an optional
 * thumbnail, each mapped to its key by SerializedName.
 */
package com.galtedor.vana.data.content.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

@Keep
data class RespMedia(
        @SerializedName("thumbnail")
        val thumbnail: RespThumbnail? = null,
        @SerializedName("id")
        val mediaId: String? = "",
        @SerializedName("created")
        val created: LocalDateTime? = LocalDateTime.MIN,
        @SerializedName("upload_status")
        val uploadStatus: MediaUploadStatusDto? = MediaUploadStatusDto.DRAFT
)
