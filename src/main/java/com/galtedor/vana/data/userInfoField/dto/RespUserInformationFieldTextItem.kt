/*
 * Pairs plain text with a formattedText variant, both read by Gson and both nullable.
 */
package com.galtedor.vana.data.userInfoField.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespUserInformationFieldTextItem(
    @SerializedName("text") val text: String?,
    @SerializedName("formattedText") val formattedText: String?
)
