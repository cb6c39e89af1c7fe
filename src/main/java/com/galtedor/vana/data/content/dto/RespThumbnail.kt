/*
 * Holds a thumbnail url, width and height read from JSON; the url defaults to an empty string and
 * both sizes to 0.
 */
package com.galtedor.vana.data.content.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespThumbnail(
        @SerializedName("url")
         val url: String? = "",
        @SerializedName("width")
         val width: Int = 0,
        @SerializedName("height")
         val height: Int = 0
)
