/*
 * Wraps the phoneNumberVerificationCountryCodes array; items stays null when the response lacks
 * that field.
 */
package com.galtedor.vana.data.auth.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RespCountryCodeList(
    @SerializedName("phoneNumberVerificationCountryCodes") val items: List<RespCountryCode>?
)
