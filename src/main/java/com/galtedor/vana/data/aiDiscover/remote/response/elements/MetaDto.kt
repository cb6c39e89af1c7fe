/*
 * Image metadata; AiDiscoverData reads crop_region as left, top, right, bottom.
 */
package com.galtedor.vana.data.aiDiscover.remote.response.elements

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MetaDto(
    @SerializedName("crop_region")
    val cropRegion: List<Float>? = null
)
