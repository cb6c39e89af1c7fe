package com.galtedor.vana.ui.base.widget.video

import android.net.Uri
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Playback of a list of clips inside a small profile video view; the host decides which player
 * backs it.
 */
interface VideoControl {
    fun isPlaying(): Boolean

    fun play()

    fun pause()

    fun next()

    fun rewind()

    fun release()

    fun attachPlayerView(view: PlayerView)

    /**
     * The callback gets the clip index, the position and the clip's duration, in milliseconds.
     */
    fun setOnProgressListener(callback: (Int, Long, Long) -> Unit)

    fun prepare(uris: List<Uri>)
}
