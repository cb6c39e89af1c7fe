/*
 * Server reply with the user's settings, read from the same JSON keys as UserConfigRequest but
 * declared with non-null Boolean and Int types.
 */
package com.galtedor.vana.data.user.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class UserConfigResponse(
    @SerializedName("eventual_match_enabled") val eventualMatchEnabled : Boolean,
    @SerializedName("hide_my_age") val hideAage : Boolean,
    @SerializedName("hide_my_location") val hideLocation : Boolean,
    @SerializedName("only_expose_to_like") val onlyExposeLike : Boolean,
    @SerializedName("pref_age_high") val prefAgeHigh : Int,
    @SerializedName("pref_age_low") val prefAgeLow : Int
)
