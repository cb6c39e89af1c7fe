/*
 * Holds one recommended profile card: nullable id, image and text fields, an optional face
 * rectangle, and three mutable flags with a default of false.
 */
package com.galtedor.vana.ui.home.aiDiscover.item

import android.graphics.RectF

import androidx.annotation.Keep

/**
 * Keep stops code-shrinking tools from renaming or removing the class or its fields.
 */
@Keep
data class DiscoverRecommendItem(
    val id: String?,
    val imageUrl: String?,
    val userId: String?,
    val name: String?,
    val age: String?,
    val interactionContext: String?,
    val faceRegion: RectF? = null,
    var isTopItem: Boolean = false,
    var hearted: Boolean = false,
    var checkIdealTypeRevealed: Boolean = false
)
