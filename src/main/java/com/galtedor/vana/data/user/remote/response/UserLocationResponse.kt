/*
 * Server reply with the user's last timezone, language, latitude, longitude and country; every
 * field is nullable and defaults to null.
 */
package com.galtedor.vana.data.user.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class UserLocationResponse(
    @SerializedName("last_timezone") val timezone : String? = null,
    @SerializedName("last_language") val language : String? = null,
    @SerializedName("last_location_lat") val locLat : Double? = null,
    @SerializedName("last_location_long") val locLong : Double? = null,
    @SerializedName("last_country") val country : String? = null
)
