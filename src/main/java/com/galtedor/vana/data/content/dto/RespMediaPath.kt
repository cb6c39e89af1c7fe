/*
 * Describes an upload target: a url, a map of form fields and the name of the file field, all
 * nullable.
 */
package com.galtedor.vana.data.content.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespMediaPath(
        @SerializedName("url")
        val url: String?,
        @SerializedName("fields")
        val fields: Map<String,String>?,
        @SerializedName("file_field")
        val fileFieldName: String?
)
