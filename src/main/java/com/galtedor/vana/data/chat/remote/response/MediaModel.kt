/*
 * Maps a media entry from JSON with Gson: a thumbnail, id, creation time and upload status, the
 * last taken from the model package's MediaUploadStatus. Each field may be null.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.content.MediaUploadStatus

import org.threeten.bp.LocalDateTime

@Keep
data class MediaModel(
        @SerializedName("thumbnail")
        val thumbnail: ThumbnailModel?,

        @SerializedName("id")
        val id: String?,

        @SerializedName("created")
        val created: LocalDateTime?,

        @SerializedName("upload_status")
        val uploadStatus: MediaUploadStatus?
)
