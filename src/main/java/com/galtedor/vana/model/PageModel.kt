/*
 * Holds one page of results, a total count and an optional next value.
 */
package com.galtedor.vana.model

import androidx.annotation.Keep

@Keep
data class PageModel<out T>(
    val next : String? = null,
    val results: List<T>? = emptyList(),
    val total: Int = 0
) {
    companion object
}
