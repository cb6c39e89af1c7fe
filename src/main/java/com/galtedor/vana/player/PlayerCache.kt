/*
 * Keeps a bounded set of VideoPlayer instances keyed by any object. A missing key gets a new
 * ExoVideoPlayer built from the held context. Any player leaving the cache, whether by eviction,
 * removal or replacement, is paused and released before the EntryRemovedListeners are told.
 */
package com.galtedor.vana.player

import android.content.Context
import androidx.collection.LruCache
import java.lang.ref.WeakReference

/**
 * maxSize counts entries, since sizeOf is not overridden: with maxSize 3, a get for a fourth new
 * key releases the least recently used player.
 */
class PlayerCache constructor(context: Context, maxSize: Int) : LruCache<Any, VideoPlayer>(maxSize) {

    companion object {

        fun createPlayer(context: Context): VideoPlayer {
            return ExoVideoPlayer(context)
        }
    }

    interface EntryRemovedListener {

        fun onEntryRemoved(key: Any, newValue: VideoPlayer?)
    }

    private val listeners = mutableListOf<EntryRemovedListener>()

    /**
     * Held weakly so the cache does not keep the context alive.
     */
    private val contextRef = WeakReference(context)

    override fun create(key: Any): VideoPlayer? {
        // Returns null once the context is gone, so get then returns null instead of creating a
        // player.
        return PlayerCache.createPlayer(context = contextRef.get() ?: return null)
    }

    override fun entryRemoved(evicted: Boolean, key: Any, oldValue: VideoPlayer, newValue: VideoPlayer?) {
        super.entryRemoved(evicted, key, oldValue, newValue)

        // The removed player is released here, so a caller must not keep using one it got earlier
        // from this cache.
        oldValue.pause()
        oldValue.release()

        listeners.forEach { it.onEntryRemoved(key, newValue) }
    }
}
