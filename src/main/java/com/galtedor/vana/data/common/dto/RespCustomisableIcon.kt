/*
 * Icon reference read from JSON: a code string plus its kind, ASSET or UNICODE.
 */
package com.galtedor.vana.data.common.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespCustomisableIcon(
    @SerializedName("code") val code: String?,
    @SerializedName("type") val type: CustomisableIconDto?
)
