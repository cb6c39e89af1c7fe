/*
 * Token reply from the server; expiresIn is a non-null Long, while the three string fields may be
 * null.
 */
package com.galtedor.vana.data.user.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AuthResponse (
    @SerializedName("access_token") val token : String?,
    @SerializedName("expires_in") val expiresIn : Long,
    @SerializedName("token_type") val tokenType : String?,
    @SerializedName("refresh_token") val refreshToken : String?
)
