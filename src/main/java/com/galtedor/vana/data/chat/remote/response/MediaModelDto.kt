/*
 * Dto twin of MediaModel with the same JSON keys, but its thumbnail and upload status use
 * ThumbnailModelDto and MediaUploadStatusDto from the data layer. All four fields are nullable.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.content.dto.MediaUploadStatusDto

import org.threeten.bp.LocalDateTime

@Keep
data class MediaModelDto(
        @SerializedName("thumbnail")
        val thumbnail: ThumbnailModelDto?,

        @SerializedName("id")
        val id: String?,

        @SerializedName("created")
        val created: LocalDateTime?,

        @SerializedName("upload_status")
        val uploadStatus: MediaUploadStatusDto?
)
