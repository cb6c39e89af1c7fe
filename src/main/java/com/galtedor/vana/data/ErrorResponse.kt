/*
 * Gson model of an error body: "detail" maps to message and "type" to a NicknameErrorCode.
 */
package com.galtedor.vana.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ErrorResponse(
    @SerializedName("detail")
    val message: String?,
    @SerializedName("type")
    val type: NicknameErrorCode?
)
