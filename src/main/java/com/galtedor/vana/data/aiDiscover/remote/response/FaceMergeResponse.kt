/*
 * Gson model of one fetched face merge, with its merged image, its origin profiles and a status
 * string; every field is nullable because Gson leaves missing keys null.
 */
package com.galtedor.vana.data.aiDiscover.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.aiDiscover.remote.response.elements.ImageDto
import com.galtedor.vana.data.aiDiscover.remote.response.elements.Origin

@Keep
data class FaceMergeResponse(

    @SerializedName("created")
    val created: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("image")
    val image: ImageDto?,
    @SerializedName("origins")
    val origins: List<Origin>?,
    @SerializedName("status")
    val status: String?,
)
