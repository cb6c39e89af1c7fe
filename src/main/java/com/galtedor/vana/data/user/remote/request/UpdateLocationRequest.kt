/*
 * Provides the body for updateLocation. Unlike the profile requests, it carries the coordinates as
 * nullable strings rather than Doubles.
 */
package com.galtedor.vana.data.user.remote.request

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class UpdateLocationRequest(
    @SerializedName("last_timezone")
    val timezone: String?,
    @SerializedName("last_language")
    val language: String?,
    @SerializedName("last_location_lat")
    val locLat: String?,
    @SerializedName("last_location_long")
    val locLong: String?,
    @SerializedName("last_country")
    val country: String?
)
