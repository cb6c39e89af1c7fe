/*
 * Gson-mapped entry with the same id, image and user fields as AiDiscoverData, listed in
 * FaceMergeData.origins.
 */
package com.galtedor.vana.data.aiDiscover.remote.response.elements

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Origin(
    @SerializedName("id")
    val id: String?,
    @SerializedName("image")
    val image: ImageDto?,
    @SerializedName("user")
    val user: User?
)
