/*
 * One selectable option of a selection form, read by Gson from keys id and text.
 */
package com.galtedor.vana.data.userInfoField.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespUserInformationFieldSelectionItem(
    @SerializedName("id") val id: String?,
    @SerializedName("text") val text: String?
)
