/*
 * Sealed base for media items; Image and Video are the only subclasses, so when checks can cover
 * both.
 */
package com.galtedor.vana.imagepicker.media

sealed class MediaItem(
        open val bucket: String?,
        open val path: String?
)
