/*
 * Holds an interaction's id and its two sides, all nullable; @Keep preserves it through code
 * shrinking.
 */
package com.galtedor.vana.model.discover

import androidx.annotation.Keep

@Keep
data class InteractionResult(
    val id: String?,
    val fromId: String?,
    val toId: String?
)
