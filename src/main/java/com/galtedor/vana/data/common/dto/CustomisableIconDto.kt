/*
 * Gson enum for an icon's kind, read from the strings ASSET or UNICODE.
 */
package com.galtedor.vana.data.common.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class CustomisableIconDto {
    @SerializedName("ASSET")
    ASSET,
    @SerializedName("UNICODE")
    UNICODE;
}
