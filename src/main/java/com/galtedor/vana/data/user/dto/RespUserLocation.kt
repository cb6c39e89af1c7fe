/*
 * Holds the last timezone, language, coordinates and country read from JSON. Each defaults to null
 * rather than to a device value.
 */
package com.galtedor.vana.data.user.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespUserLocation(
        @SerializedName("last_timezone") val timezone: String? = null,
        @SerializedName("last_language") val language: String? = null,
        @SerializedName("last_location_lat") val locLat: Double? = null,
        @SerializedName("last_location_long") val locLong: Double? = null,
        @SerializedName("last_country") val country: String? = null
)
