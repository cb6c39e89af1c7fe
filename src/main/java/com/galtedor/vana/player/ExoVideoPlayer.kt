/*
 * Wraps one ExoPlayer instance as a VideoPlayer. prepare turns each URI into an HLS or progressive
 * source, optionally read through a disk cache shared by all instances, and concatenates them into
 * one playlist. Playback is driven through seekToWindow, which starts a 16 ms progress tick on a
 * main-thread Handler. Each tick reports progress to the TransferListeners, keeps polling while
 * the player is not ready, and posts a window-advance message when less than one tick remains.
 * Seeks reported by the player start a separate poll that reports onPlaying once the player is
 * ready. release must come last, because it cancels every pending message before freeing the
 * player.
 */
package com.galtedor.vana.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.MimeTypeMap
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.IllegalSeekPositionException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import java.lang.ref.WeakReference
import timber.log.Timber
import java.io.File

/**
 * Deprecation warnings from the player APIs used below are suppressed for the whole class.
 */
@Suppress("DEPRECATION")
class ExoVideoPlayer(context: Context) : VideoPlayer, Handler.Callback {

    companion object {

        /**
         * Message codes dispatched by handleMessage; the ready-check message uses the bare literal
         * 2 instead of a constant.
         */
        private const val KEY_NOTIFY_WINDOW_ADVANCED = 0

        private const val KEY_NOTIFY_PROGRESS = 1

        /**
         * Delay in milliseconds between progress ticks and between ready checks, and also the
         * remaining-time threshold for announcing a window advance; 16 ms gives roughly 60 checks
         * per second.
         */
        private const val KEY_PROGRESS_DELAY = 16L

        /**
         * One cache for every ExoVideoPlayer in the process, created on the first cached load.
         */
        private var sharedCache: SimpleCache? = null

        /**
         * Synchronized on the companion so two players preparing at once cannot create two caches
         * on the same folder.
         */
        @Synchronized
        private fun getOrCreateCache(context: Context): SimpleCache {
            if (sharedCache == null) {
                // Least recently used content is evicted once the folder exceeds 90 MiB
                // (94,371,840 bytes).
                sharedCache = SimpleCache(
                    File(context.cacheDir, "video"),
                    LeastRecentlyUsedCacheEvictor(90L * 1024L * 1024L))
            }

            return sharedCache!!
        }
    }

    /**
     * Messages are handled on the main thread by this object's handleMessage, so listener
     * callbacks arrive there too.
     */
    private val handler = Handler(Looper.getMainLooper(), this)

    /**
     * Every player starts looping the whole playlist and silent; setMuted turns sound on.
     */
    private val player = SimpleExoPlayer.Builder(context).build().apply {
        repeatMode = Player.REPEAT_MODE_ALL
        volume = 0f
        addListener(object : Player.Listener {

            // Only seeks start the ready check; advances between windows during playback are
            // reported by the progress tick instead.
            override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) scheduleWindowCheck()
            }
        })
    }

    /**
     * Held weakly so a stored view is not kept in memory by the player; hasView turns false once
     * it is collected.
     */
    private var view: WeakReference<PlayerView>? = null

    /**
     * Built once on first use. The HTTP factory is wrapped so file, asset and content URIs load
     * too, while http(s) uses the default timeouts and may redirect between http and https.
     */
    private val defaultDataSourceFactory = lazy {
        DefaultHttpDataSource.Factory().setUserAgent(
            Util.getUserAgent(context, "com.example.player.android"))
            .setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS)
            .setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS)
            .setAllowCrossProtocolRedirects(true)
            .run {
                DefaultDataSourceFactory(context, null, this)
            }
    }

    /**
     * Each call builds a fresh CacheDataSource over the shared cache with the default factory as
     * upstream. Cache errors fall back to the upstream source, and a reader waits while another
     * holds the same cached range.
     */
    private val cacheDataSourceFactory = object : DataSource.Factory {

        override fun createDataSource(): DataSource {
            val dataSourceFactory = getDefaultDataSourceFactory().createDataSource()
            return CacheDataSource(
                getOrCreateCache(context),
                dataSourceFactory,
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR or CacheDataSource.FLAG_BLOCK_ON_CACHE)
        }
    }

    /**
     * URIs last passed to prepare, in window order; getPlaylist returns this live list, not a
     * copy.
     */
    private val playlist = mutableListOf<Uri>()

    private val viewListeners = mutableListOf<ViewAttachListener>()

    /**
     * Receivers of onPlaying, onProgress and onWindowAdvanced; duplicates are kept and each copy
     * is called.
     */
    private val listeners = mutableListOf<VideoPlayer.TransferListener>()

    override val currentPosition: Long
        get() = player.currentPosition

    override val duration: Long
        get() = player.duration

    override fun addListener(listener: VideoPlayer.TransferListener) {
        listeners += listener
    }

    override fun attachView(view: PlayerView, resizeMode: Int) {
        // Pausing first cancels the progress tick and leaves playback stopped until play or
        // seekToWindow is called.
        pause()

        view.player = player
        view.resizeMode = resizeMode
        // Controls are hidden, so playback is driven only through this class.
        view.useController = false

        this.view = WeakReference(view)

        viewListeners.forEach { it.onAttached() }
    }

    override fun clearListeners() {
        listeners.clear()
    }

    override fun detachView() {
        // Unbinds only if the view is still alive; the player keeps its media and position.
        view?.get()?.player = null
        view = null

        viewListeners.forEach { it.onDetached() }
    }

    override fun getCurrentWindowIndex(): Int {
        return player.currentWindowIndex
    }

    override fun getPlayer(): SimpleExoPlayer {
        return player
    }

    override fun getPlaylist(): List<Uri> {
        return playlist
    }

    override fun hasView(): Boolean {
        return view?.get() != null
    }

    override fun isMuted(): Boolean {
        return player.volume == 0f
    }

    override fun isPlaying(): Boolean {
        // Buffering or idle counts as not playing even when playback is requested.
        return isReady() && player.playWhenReady
    }

    override fun next() {
        var nextWindow = player.nextWindowIndex

        // At the last window with repeat off there is no next window, so the current one restarts
        // from 0.
        if (nextWindow == C.INDEX_UNSET) {
            nextWindow = player.currentWindowIndex
        }

        seekToWindow(nextWindow, 0)
    }

    override fun play() {
        // Re-seeking to the current spot reuses seekToWindow, so resuming also restarts the
        // progress tick and sets playWhenReady.
        seekToWindow(player.currentWindowIndex, player.currentPosition)
    }

    override fun pause() {
        cancelProgressTick()

        player.playWhenReady = false
    }

    override fun stop() {
        // Removing the media items leaves the player with nothing to play until prepare is called
        // again.
        cancelProgressTick()

        player.stop()
        player.clearMediaItems()
    }

    override fun release() {
        // Every pending message kind is removed before the player is released, so no queued tick
        // or check reads a released player.
        cancelProgressTick()
        cancelWindowCheck()
        handler.removeMessages(KEY_NOTIFY_WINDOW_ADVANCED)

        clearListeners()
        detachView()

        player.release()
    }

    override fun seekTo(position: Long) {
        // Seeks within the current window without touching the progress tick or playWhenReady.
        player.seekTo(position)
    }

    override fun seekToWindow(index: Int, position: Long) {
        // The tick is scheduled before the seek, so progress reporting resumes even when the seek
        // throws.
        scheduleProgressTick()

        // A bad window index is logged and ignored; playback is still requested below.
        try {
            player.seekTo(index, position)
        } catch (e: IllegalSeekPositionException) {
            Timber.e(e, "exception to seek position")
        } catch (e: IllegalArgumentException) { // ExoPlayer 2.19 reports a negative index this way
            Timber.e(e, "exception to seek position")
        }

        player.playWhenReady = true
    }

    override fun setMuted(muted: Boolean) {
        player.run {
            // True only when the mute state actually changes: volume 1 with muted true, or volume
            // 0 with muted false. Repeated calls with the same value leave the audio attributes
            // alone.
            if (muted == (volume != 0f)) {
                val attrs = when {
                    // Muted uses default attributes, while unmuted declares movie content for
                    // media usage; the true argument passed below lets the player handle audio
                    // focus.
                    muted -> AudioAttributes.DEFAULT
                    else -> AudioAttributes.Builder()
                        .setContentType(C.CONTENT_TYPE_MOVIE)
                        .setUsage(C.USAGE_MEDIA)
                        .build()
                }

                setAudioAttributes(attrs, true)
            }

            // Volume is set on every call, so any level other than 0 or 1 is reset to full.
            volume = when {
                muted -> 0f
                else -> 1f
            }
        }
    }

    override fun setRepeatMode(mode: Int) {
        player.repeatMode = mode
    }

    override fun prepare(uri: Uri, useCache: Boolean) {
        playlist.replaceWithSingle(uri)

        // Delegates with a one-element list, which rebuilds playlist from that list.
        prepare(listOf(uri), useCache)
    }

    override fun prepare(uris: List<Uri>, useCache: Boolean) {
        playlist.replaceAllFrom(uris)

        // Each URI becomes one window of the concatenated source, in list order; an empty list
        // gives a source with no windows.
        val source = ConcatenatingMediaSource()
        source.addMediaSources(uris.map { createMediaSource(it, useCache) })

        // Loading starts here; playback begins only once playWhenReady is set, as seekToWindow
        // does.
        player.prepare(source)
    }

    override fun handleMessage(msg: Message): Boolean {
        // Returning true marks each message as handled, including unknown codes.
        when (msg.what) {
            KEY_NOTIFY_WINDOW_ADVANCED -> notifyWindowAdvanced()
            KEY_NOTIFY_PROGRESS -> notifyProgress()
            // Code 2 is the ready check posted by scheduleWindowCheck.
            2 -> notifyPlaying()
        }

        return true
    }

    private fun MutableList<Uri>.replaceWithSingle(uri: Uri) {
        clear()
        add(uri)
    }

    private fun MutableList<Uri>.replaceAllFrom(uris: List<Uri>) {
        clear()
        addAll(uris)
    }

    private fun createMediaSource(uri: Uri, useCache: Boolean): MediaSource {
        // A cached load reads through cacheDataSourceFactory; otherwise the lazily built default
        // factory is used.
        val dataSourceFactory = if (useCache) cacheDataSourceFactory else getDefaultDataSourceFactory()

        // Chooses by the extension of the path alone, with query and fragment ignored:
        // /live/index.m3u8 gives an HLS source, while /clip.mp4 or a path with no extension gives
        // a progressive one.
        return when (MimeTypeMap.getFileExtensionFromUrl(uri.path)) {
            "m3u8" -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
            else -> ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
        }
    }

    private fun notifyPlaying() {
        // Polls every 16 ms until the player is ready, then reports onPlaying once and stops.
        when (player.playbackState) {
            Player.STATE_READY -> {
                val index = getCurrentWindowIndex()

                listeners.forEach { it.onPlaying(index) }
            }

            else -> scheduleWindowCheck()
        }
    }

    /**
     * Example: duration 10000 ms and position 9990 ms leave 10 ms, under the 16 ms tick, so the
     * advance is posted at once instead of another tick. At 9950 ms, 50 ms remain and the tick is
     * rescheduled.
     */
    private fun notifyProgress() {
        val positionMs = currentPosition
        val durationMs = duration

        // While not ready, the tick keeps running without reporting progress or checking for the
        // end of the window.
        when (player.playbackState) {
            Player.STATE_READY -> {
                val index = getCurrentWindowIndex()

                listeners.forEach { it.onProgress(index, currentPosition, duration) }
            }

            else -> {
                scheduleProgressTick()
                return
            }
        }

        when {
            // Less than one tick left: report the advance to the next window
            durationMs - positionMs < KEY_PROGRESS_DELAY -> postWindowAdvance()
            else -> scheduleProgressTick()
        }
    }

    private fun notifyWindowAdvanced() {
        // Reports the window that follows the current one, which with REPEAT_MODE_ALL wraps from
        // the last window to 0.
        val index = player.nextWindowIndex

        listeners.forEach { it.onWindowAdvanced(index) }

        // No tick is pending after postWindowAdvance, so the tick loop restarts here.
        scheduleProgressTick()
    }

    /**
     * Cancelling first keeps at most one pending check, so repeated seeks do not multiply the
     * polling rate.
     */
    private fun scheduleWindowCheck() {
        cancelWindowCheck()
        handler.sendMessageDelayed(handler.obtainMessage(2), KEY_PROGRESS_DELAY)
    }

    /**
     * Cancelling first keeps at most one pending tick, however often this is called.
     */
    private fun scheduleProgressTick() {
        cancelProgressTick()
        handler.sendMessageDelayed(handler.obtainMessage(KEY_NOTIFY_PROGRESS), KEY_PROGRESS_DELAY)
    }

    private fun cancelWindowCheck() {
        handler.removeMessages(2)
    }

    private fun cancelProgressTick() {
        handler.removeMessages(KEY_NOTIFY_PROGRESS)
    }

    private fun postWindowAdvance() {
        // Sent without delay, so the advance is handled on the next pass of the main thread's
        // queue.
        handler.sendMessage(handler.obtainMessage(KEY_NOTIFY_WINDOW_ADVANCED))
    }

    /**
     * Public on this class but not part of VideoPlayer.
     */
    fun isReady(): Boolean {
        return player.playbackState == Player.STATE_READY
    }

    private fun getDefaultDataSourceFactory(): DataSource.Factory {
        return defaultDataSourceFactory.value
    }
}
