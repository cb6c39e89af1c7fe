/*
 * Carries one nullable id; @Keep stops shrinkers renaming or removing it.
 */
package com.galtedor.vana.model.matchVibeCheck

import androidx.annotation.Keep

@Keep
data class VibeCheckItem(
    val id: String?
)
