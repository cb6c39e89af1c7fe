/*
 * Wraps the single "key" string read from a JSON response.
 */
package com.galtedor.vana.data.user.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespUserResourceKey(
    @SerializedName("key") val key: String? = ""
)
