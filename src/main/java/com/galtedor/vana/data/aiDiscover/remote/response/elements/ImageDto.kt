/*
 * Gson-mapped image holding a url and an optional MetaDto whose crop region locates a face.
 */
package com.galtedor.vana.data.aiDiscover.remote.response.elements

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ImageDto(
    @SerializedName("meta")
    val meta: MetaDto? = null,
    @SerializedName("url")
    val url: String?
)
