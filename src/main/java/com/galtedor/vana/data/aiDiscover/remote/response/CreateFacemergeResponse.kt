/*
 * Gson model of the reply to creating a face merge; image is typed Any, so Gson fills it with
 * whatever generic structure the JSON holds, unlike FaceMergeResponse.
 */
package com.galtedor.vana.data.aiDiscover.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.aiDiscover.remote.response.elements.Origin

@Keep
data class CreateFacemergeResponse(

    @SerializedName("created")
    val created: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("image")
    val image: Any?,
    @SerializedName("origins")
    val origins: List<Origin>?,
    @SerializedName("status")
    val status: String?,
)
