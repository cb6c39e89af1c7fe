/*
 * File MIME type and size, serialized under mime_type and file_size.
 */
package com.galtedor.vana.data.content.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ReqFileMetadata(
    @SerializedName("mime_type")
    val mimeType: String?,
    @SerializedName("file_size")
    val size: Long
)
