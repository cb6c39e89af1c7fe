/*
 * Holds the phoneNumber variable that sendVerificationCodeQuery puts into its GraphQL mutation.
 */
package com.galtedor.vana.data.auth.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ReqPhoneNumberVariables(@SerializedName("phoneNumber") val phoneNumber: String?)
