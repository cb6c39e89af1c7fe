/*
 * Gson model of a paged list response with next and previous links, nullable results and counts;
 * count defaults to 0.
 */
package com.galtedor.vana.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BaseListResponse<T>(
  @SerializedName("next") val next: String?,
  @SerializedName("previous") val previous: String?,
  @SerializedName("results") val results: List<T>?,
  @SerializedName("count") val count: Int = 0,
  @SerializedName("total_count") val totalCount: Int
)
