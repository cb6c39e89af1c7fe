package com.galtedor.vana.ui.profile.main.video

import android.view.View
import com.airbnb.epoxy.AsyncEpoxyController
import com.galtedor.vana.model.content2.UserContentVideo

internal class MyVideoThumbController(private val onItemClick: (UserContentVideo) -> Unit) :
    AsyncEpoxyController() {

    private var items: List<UserContentVideo> = emptyList()

    override fun buildModels() {
        items.forEach { video ->
            myVideoThumbView {
                // Epoxy diffs models by this id, so a stable video id lets rebuilds keep
                // thumbnails instead of rebinding all of them.
                id(video.id)
                content(video)
                itemClickListener(ItemClickListener(video, this@MyVideoThumbController))
            }
        }
    }

    /**
     * Builds run off the main thread; replace the list rather than mutate it so a running build
     * never sees a change midway.
     */
    fun update(items: List<UserContentVideo>) {
        this.items = items
        requestModelBuild()
    }

    private class ItemClickListener(
        private val video: UserContentVideo,
        private val controller: MyVideoThumbController
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // Epoxy rebinds a callback prop only when its null-ness changes, so this listener may
            // be from an earlier build (e.g. the local file of a finished upload); the view holds the current video.
            controller.onItemClick((v as? MyVideoThumbView)?.content ?: video)
        }
    }
}
