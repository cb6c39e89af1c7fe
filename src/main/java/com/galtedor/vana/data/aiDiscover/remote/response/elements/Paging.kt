/*
 * Gson-mapped pair of next and previous strings, either of which may be null.
 */
package com.galtedor.vana.data.aiDiscover.remote.response.elements

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Paging(
    @SerializedName("next")
    val next: String?,
    @SerializedName("previous")
    val previous: String?
)
