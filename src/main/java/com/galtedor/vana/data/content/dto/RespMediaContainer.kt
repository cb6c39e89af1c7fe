/*
 * Maps the "id" and "upload_status" keys to a nullable media id and a raw status string.
 */
package com.galtedor.vana.data.content.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespMediaContainer(
        @SerializedName("id")
        val mediaId: String?,
        @SerializedName("upload_status")
        val uploadStatus: String?

)
