/*
 * Gson model of a media container's server id and its upload status string.
 */
package com.galtedor.vana.data.content.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MediaContainerResponse(
        @SerializedName("id")
        val mediaId: String?,
        @SerializedName("upload_status")
        val uploadStatus: String?
)
