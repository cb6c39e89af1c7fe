/*
 * Holds a start and end value, both nullable strings, serialized as a JSON object.
 */
package com.galtedor.vana.data.meta.dto

import com.google.gson.annotations.SerializedName

data class TimeRange(
    @SerializedName("start")
    val start: String?,
    @SerializedName("end")
    val end: String?
) {
    companion object
}
