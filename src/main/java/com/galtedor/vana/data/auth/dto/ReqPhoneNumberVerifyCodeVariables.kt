/*
 * Holds the token and verificationCode variables that verifyCodeQuery sends with the
 * verifyPhoneNumber mutation.
 */
package com.galtedor.vana.data.auth.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ReqPhoneNumberVerifyCodeVariables(
    @SerializedName("token") val token: String?,
    @SerializedName("verificationCode") val verificationCode: String?
)
