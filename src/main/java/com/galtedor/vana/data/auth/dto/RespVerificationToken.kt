/*
 * Verification token and its lifetime in seconds, taken from the aliased mutation fields.
 */
package com.galtedor.vana.data.auth.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RespVerificationToken(
    @SerializedName("token") val token: String?,
    @SerializedName("expiresIn") val expiresIn: Long
)
