package com.galtedor.vana.imagepicker

import com.galtedor.vana.imagepicker.media.Image
import com.galtedor.vana.imagepicker.media.MediaItem
import com.galtedor.vana.imagepicker.media.Video
import i.a.b0
import i.a.v0.n_2

internal class MediaTypeFilter(private val mediaType: MediaType) :
    n_2<List<MediaItem>, b0<List<MediaItem>>> {
    override fun apply(items: List<MediaItem>): b0<List<MediaItem>> {
        val filtered = mutableListOf<MediaItem>()

        items.forEach {
            if (when (mediaType) {
                    MediaType.IMAGE -> it is Image
                    // ALL keeps every item, including those that are neither Image nor Video.
                    MediaType.ALL -> true
                    MediaType.VIDEO -> it is Video
                }) {
                filtered.add(it)
            }
        }

        return b0.just(filtered)
    }
}
