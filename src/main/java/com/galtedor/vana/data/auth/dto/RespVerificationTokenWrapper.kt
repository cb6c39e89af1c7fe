/*
 * Matches the tokenInfo alias that sendVerificationCodeQuery gives the mutation result.
 */
package com.galtedor.vana.data.auth.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RespVerificationTokenWrapper(
    @SerializedName("tokenInfo") val tokenInfo: RespVerificationToken?
)
