/*
 * Parses the token endpoint's JSON for sign-in and refresh. If expires_in is absent, Gson leaves
 * expiresIn at 0.
 */
package com.galtedor.vana.data.auth.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RespSlideAuth(
    @SerializedName("access_token") val token: String?,
    @SerializedName("expires_in") val expiresIn: Long,
    @SerializedName("token_type") val tokenType: String?,
    @SerializedName("refresh_token") val refreshToken: String?
)
