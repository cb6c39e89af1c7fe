/*
 * Gson model of the profiles similar to one face merge, with the same data and paging shape as the
 * discover feed page.
 */
package com.galtedor.vana.data.aiDiscover.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.aiDiscover.remote.response.elements.AiDiscoverData
import com.galtedor.vana.data.aiDiscover.remote.response.elements.Paging

@Keep
data class SimilarProfilesResponse(
    @SerializedName("data")
    val data: List<AiDiscoverData>?,
    @SerializedName("paging")
    val paging: Paging?,
)
