/*
 * Immutable holder of a nullable id and a nullable interaction context string.
 */
package com.galtedor.vana.usecase.item.target

import androidx.annotation.Keep

@Keep
data class InteractionTarget(
    val id: String?,
    val interactionContext: String?
)
