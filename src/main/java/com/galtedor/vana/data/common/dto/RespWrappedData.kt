/*
 * Generic envelope that carries a payload in a nullable "data" JSON field.
 */
package com.galtedor.vana.data.common.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespWrappedData<T>(
    @SerializedName("data") val data: T?
)
