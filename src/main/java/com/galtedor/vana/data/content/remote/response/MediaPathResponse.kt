/*
 * Gson model of an upload target: a URL, extra form fields, and the file field's name.
 */
package com.galtedor.vana.data.content.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MediaPathResponse(
        @SerializedName("url")
        val url: String?,
        @SerializedName("fields")
        val fields: Map<String, String>?,
        @SerializedName("file_field")
        val fileFieldName: String?
)
