/*
 * Gson-mapped record with a creation time, id, status string, an image and a list of Origin
 * entries, each nullable in case the JSON omits it.
 */
package com.galtedor.vana.data.aiDiscover.remote.response.elements

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

@Keep
data class FaceMergeData(
    @SerializedName("created")
    val created: LocalDateTime?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("image")
    val image: ImageDto?,
    @SerializedName("origins")
    val origins: List<Origin>?,
    @SerializedName("status")
    val status: String?
)
