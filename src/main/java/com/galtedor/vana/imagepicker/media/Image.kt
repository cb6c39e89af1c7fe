/*
 * Image media item: a data class, so equality compares bucket and path.
 */
package com.galtedor.vana.imagepicker.media

data class Image(
        override val bucket: String?,
        override val path: String?
) : MediaItem(bucket, path)
