/*
 * Enumerates the JSON type strings a field may carry, TEXT or SELECTION, which Gson reads into the
 * forms' valueType.
 */
package com.galtedor.vana.data.userInfoField.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class UserInformationFieldValueTypeDto {
    @SerializedName("TEXT")
    TEXT,

    @SerializedName("SELECTION")
    SELECTION
}
