/*
 * Carries user settings sent to the server, each field mapped by @SerializedName to its JSON key;
 * all default to null so a caller can fill in only some.
 */
package com.galtedor.vana.data.user.remote.request

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class UserConfigRequest(
    @SerializedName("eventual_match_enabled") val eventualMatchEnabled : Boolean? = null,
    @SerializedName("hide_my_age") val hideAge : Boolean? = null,
    @SerializedName("hide_my_location") val hideLocation : Boolean? = null,
    @SerializedName("only_expose_to_like") val onlyExposeLike : Boolean? = null,
    @SerializedName("pref_age_high") val prefAgeHigh : Int? = null,
    @SerializedName("pref_age_low") val prefAgeLow : Int? = null
)
