/*
 * Holds one page of a list response: the next and previous cursors, the page's results (which may
 * be null), and the server's total under "count".
 */
package com.galtedor.vana.data.base

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class BaseListResponse<T>(

    @SerializedName("next")
    val next: String?,

    @SerializedName("previous")
    val previous: String?,

    @SerializedName("results")
    val results: List<T>?,

    @SerializedName("count")
    val totalCount: Int = 0,
)
