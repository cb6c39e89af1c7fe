/*
 * Gson-mapped user whose id, nickname, age and context fields AiDiscoverData copies into
 * DiscoverRecommendItem; age is kept as a string.
 */
package com.galtedor.vana.data.aiDiscover.remote.response.elements

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class User(
    @SerializedName("id")
    val id: String?,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("age")
    val age: String? = "",
    @SerializedName("context")
    val interactionContext: String?
)
