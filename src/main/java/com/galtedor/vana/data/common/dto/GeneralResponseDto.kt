/*
 * Reads a "result" field into SUCCESS or FAIL; Gson leaves result null when the field is missing
 * or unmatched.
 */
package com.galtedor.vana.data.common.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GeneralResponseDto(
    @SerializedName("result") val result: Result?
) {
    @Keep
    enum class Result {
        @SerializedName("success")
        SUCCESS,

        @SerializedName("fail")
        FAIL;
    }
}
