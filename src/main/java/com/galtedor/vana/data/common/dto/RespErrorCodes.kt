/*
 * Holds the error code strings read from an "error_codes" JSON array.
 */
package com.galtedor.vana.data.common.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespErrorCodes(
    @SerializedName("error_codes") val errorCodes: List<String>?
)
