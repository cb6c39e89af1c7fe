/*
 * Gson model wrapping a single nullable "result" status field.
 */
package com.galtedor.vana.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResultResponse(
  @SerializedName("result") val result: ResultStatus?
)
