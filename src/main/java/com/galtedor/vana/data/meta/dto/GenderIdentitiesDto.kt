/*
 * One gender identity entry from the server, holding an id and its text; either field may be null
 * if the JSON leaves it out.
 */
package com.galtedor.vana.data.meta.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GenderIdentitiesDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("text")
    val text: String?
)
