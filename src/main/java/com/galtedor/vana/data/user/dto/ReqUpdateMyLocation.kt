/*
 * Request body for the location update. Gson writes each property under its last_* key, and
 * latitude and longitude go as strings.
 */
package com.galtedor.vana.data.user.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ReqUpdateMyLocation(
        @SerializedName("last_timezone") val timezone: String?,
        @SerializedName("last_language") val language: String?,
        @SerializedName("last_location_lat") val locLat: String?,
        @SerializedName("last_location_long") val locLong: String?,
        @SerializedName("last_country") val country: String?
)
