/*
 * Plays discover-screen videos with two players: one plays the shown profile's videos while the
 * other holds the next profile's videos, prepared and paused. updateProfiles is the entry point.
 * It records the current profile and looks for a player whose playlist already holds that
 * profile's videos. It reuses that player or loads slot 0, then preloads the other slot. getPlayer
 * finds the player in the same way, so it returns null until updateProfiles has run with a
 * non-null profile. It also returns null when no playlist matches.
 */
package com.galtedor.vana.ui.home.discover

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.ui.base.profile.ProfileMediaAttacher
import com.galtedor.vana.ui.base.profile.ProfileMediaView
import com.galtedor.vana.player.PlayerCache
import com.galtedor.vana.player.VideoPlayer

internal class DiscoverMediaAttacher private constructor(
    context: Context,
    playerCache: PlayerCache,
    private val recyclerView: RecyclerView
) : ProfileMediaAttacher(playerCache, recyclerView), LifecycleObserver {

    companion object Factory {
        fun create(context: Context, playerCache: PlayerCache, recyclerView: RecyclerView): DiscoverMediaAttacher {
            return DiscoverMediaAttacher(context, playerCache, recyclerView)
        }
    }

    // One player holds the current profile, the other preloads the next one.
    private val players = Array(2) {
        PlayerCache.createPlayer(context).apply {
            setRepeatMode(1)
            // The adapter receives the player it listens to, so its callbacks act on that same
            // instance.
            addListener(VideoPlayerListenerAdapter(this, this@DiscoverMediaAttacher, context))
        }
    }

    /**
     * Set only by updateProfiles and not cleared when a null profile arrives. After a pause,
     * passing the same profile again returns at the equality check without calling play.
     */
    private var currentProfile: PeerProfile? = null

    /**
     * Videos whose effectiveUri is null are dropped from the list.
     */
    private fun videoUris(profile: PeerProfile): List<Uri> = profile.videos.mapNotNull { it.effectiveUri }

    /**
     * Playlists are compared as sets, so order and duplicates are ignored: a playlist [b, a]
     * matches videos [a, b]. The first match wins, and -1 means no player holds this profile.
     */
    private fun indexOfProfile(players: Array<VideoPlayer>, profile: PeerProfile): Int {
        val profileVideoUris = videoUris(profile)
        players.forEachIndexed { index, player ->
            if (player.getPlaylist().toSet() == profileVideoUris.toSet()) {
                return index
            }
        }
        return -1
    }

    override fun getPlayer(): VideoPlayer? {
        val profile = currentProfile ?: return null
        val index = indexOfProfile(players, profile)
        if (index == -1) {
            return null
        }
        return players[index]
    }

    /**
     * A null profile pauses the current player and keeps currentProfile. A profile equal to the
     * current one changes nothing.
     */
    fun updateProfiles(profile: PeerProfile?, nextProfile: PeerProfile?) {
        if (profile == null) {
            getPlayer()?.pause()
            return
        }

        if (currentProfile == profile) {
            return
        }

        currentProfile = profile
        var index = indexOfProfile(players, profile)
        // With no match, slot 0 is overwritten whatever it held, and that slot becomes the current
        // one.
        if (index == -1) {
            players[0].prepare(videoUris(profile))
            players[0].play()

            index = 0
        } else {
            players[index].play()
        }

        nextProfile?.let {
            // The preload slot is the other one: index 0 gives 1, index 1 gives 0.
            val nextIndex = (index + 1) % 2
            // Stop, prepare, then pause, so the next profile is loaded but stays silent until it
            // becomes current.
            players[nextIndex].stop()
            players[nextIndex].prepare(videoUris(it))
            players[nextIndex].pause()
        }

        (getViewAtPosition(recyclerView, 0) as? ProfileMediaView)?.bindContentListener(players[index])
    }

    class VideoPlayerListenerAdapter(
        private val player: VideoPlayer,
        private val attacher: DiscoverMediaAttacher,
        context: Context
    ) : VideoPlayer.TransferListener {

        override fun onProgress(openedCount: Int, bytesTransferredCount: Long, bitrateEstimate: Long) {
            super.onProgress(openedCount, bytesTransferredCount, bitrateEstimate)

        }

        override fun onPlaying(openedCount: Int) {
            super.onPlaying(openedCount)
            // Uses the inherited focusPosition, while updateProfiles binds the content listener to
            // the view at position 0.
            val view = attacher.getViewAtPosition(attacher.recyclerView, attacher.focusPosition)
            val profileMediaView = view as? ProfileMediaView ?: return
            profileMediaView.revealVideo()
        }

        override fun onWindowAdvanced(openedCount: Int) {
            super.onWindowAdvanced(openedCount)
            // Restarts the current window from position 0 each time playback advances.
            player.seekToWindow(player.getCurrentWindowIndex(), 0)
        }
    }
}
