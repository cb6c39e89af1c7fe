package com.galtedor.vana.videotrimview.trimview

import android.net.Uri
import com.google.android.exoplayer2.ui.PlayerView

/**
 * The player behind a TrimVideoView. Setting source loads the clip; the seek listener is told the
 * clip length, in milliseconds, once the player knows it.
 */
interface TrimVideoViewControl {
    var source: Uri?

    val duration: Long

    val currentPosition: Long

    fun setSeekListener(listener: (Long) -> Unit)

    fun attachPlayerView(view: PlayerView)

    fun isPlaying(): Boolean

    fun play()

    fun pause()

    fun seekTo(position: Long)

    fun dispose()
}
