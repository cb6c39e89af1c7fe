/*
 * Describes one country entry from the country-codes query: its code, E.164 code and icon. The
 * query's name field is read into country.
 */
package com.galtedor.vana.data.auth.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.common.dto.RespCustomisableIcon

@Keep
data class RespCountryCode(
    @SerializedName("countryCode") val countryCode: String?,
    @SerializedName("e164Code") val e164Code: String?,
    @SerializedName("icon") val icon: RespCustomisableIcon?,
    @SerializedName("name") val country: String?
)
