/*
 * Gson-mapped thumbnail payload from the server, with both fields nullable, converted into the
 * Thumbnail model.
 */
package com.galtedor.vana.data.content.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.content.Thumbnail

@Keep
data class ThumbnailResponse(
    @SerializedName("uniq_id") val id: String?,
    @SerializedName("thumbnail") val thumbnailUrl: String?
) {

    /**
     * Copies both fields as they are, nulls included.
     */
    fun toThumbnail(): Thumbnail {
        return Thumbnail(id, thumbnailUrl)
    }
}
