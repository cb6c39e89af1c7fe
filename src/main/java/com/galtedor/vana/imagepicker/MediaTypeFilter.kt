/*
 * Keeps the items of a list that match one media type, as an Rx function used with flatMap. ALL
 * keeps every item, IMAGE only Image items and VIDEO only Video items, in input order.
 */
package com.galtedor.vana.imagepicker

import com.galtedor.vana.imagepicker.media.Image
import com.galtedor.vana.imagepicker.media.MediaItem
import com.galtedor.vana.imagepicker.media.Video
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class MediaTypeFilter(private val mediaType: MediaType) :
    Function<List<MediaItem>, Observable<List<MediaItem>>> {
    override fun apply(items: List<MediaItem>): Observable<List<MediaItem>> {
        val filtered = mutableListOf<MediaItem>()

        items.forEach {
            if (when (mediaType) {
                    MediaType.IMAGE -> it is Image
                    MediaType.ALL -> true
                    MediaType.VIDEO -> it is Video
                }) {
                filtered.add(it)
            }
        }

        // Emits one new list, empty when nothing matches, and leaves the input list unchanged.
        return Observable.just(filtered)
    }
}
