/*
 * Defines the player contract that PlayerCache hands out and ExoVideoPlayer implements. It covers
 * playlist preparation, view binding, playback control, and mute and repeat settings, plus
 * TransferListener callbacks for readiness, progress and window advances. Each prepare reads
 * through the cache unless useCache is false.
 */
package com.galtedor.vana.player

import android.net.Uri
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

interface VideoPlayer {

    interface TransferListener {

        /**
         * Each callback defaults to doing nothing, so a listener overrides only the events it
         * needs; index is the playlist window, and pos and dur are milliseconds.
         */
        fun onPlaying(index: Int) = Unit

        fun onProgress(index: Int, pos: Long, dur: Long) = Unit

        fun onWindowAdvanced(index: Int) = Unit
    }

    val currentPosition: Long

    val duration: Long

    fun addListener(listener: TransferListener)

    fun attachView(view: PlayerView, resizeMode: Int)

    fun clearListeners()

    fun detachView()

    fun getCurrentWindowIndex(): Int

    /**
     * Exposes the underlying ExoPlayer, so callers can change its state outside this interface.
     */
    fun getPlayer(): SimpleExoPlayer

    fun getPlaylist(): List<Uri>

    fun hasView(): Boolean

    fun isMuted(): Boolean

    fun isPlaying(): Boolean

    fun play()

    fun pause()

    fun stop()

    fun release()

    fun next()

    fun seekTo(position: Long)

    fun seekToWindow(index: Int, position: Long)

    fun setMuted(muted: Boolean)

    fun setRepeatMode(mode: Int)

    fun prepare(uri: Uri, useCache: Boolean = true)

    fun prepare(uris: List<Uri>, useCache: Boolean = true)
}
