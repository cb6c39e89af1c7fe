/*
 * Gson model of one discover feed page: the profiles and the paging info, each nullable because
 * Gson leaves fields that are absent from the JSON as null.
 */
package com.galtedor.vana.data.aiDiscover.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.aiDiscover.remote.response.elements.AiDiscoverData
import com.galtedor.vana.data.aiDiscover.remote.response.elements.Paging

@Keep
data class AiDiscoverResponse(
    @SerializedName("data")
    val data: List<AiDiscoverData>?,
    @SerializedName("paging")
    val paging: Paging?,
)
