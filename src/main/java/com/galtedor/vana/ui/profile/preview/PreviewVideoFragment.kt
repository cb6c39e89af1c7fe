/*
 * Plays one video from a Uri, using a VideoPlayer kept in a shared PlayerCache under a fixed key.
 * onViewCreated reads the Uri argument, wires the close button and starts playback. onPause and
 * onResume pause and restart the same cached player, and onDestroyView removes that cache entry.
 * When the argument is missing, the host activity is finished instead.
 */
package com.galtedor.vana.ui.profile.preview

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.core.os.bundleOf
import com.google.android.exoplayer2.ui.PlayerView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.player.PlayerCache
import com.galtedor.vana.player.VideoPlayer
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.ui.base.BaseFragment
import com.galtedor.vana.util2.throttledClicks
import org.koin.android.ext.android.inject
import timber.log.Timber

class PreviewVideoFragment : BaseFragment() {

    companion object {

        fun newInstance(contentUri: Uri): PreviewVideoFragment {
            val f = PreviewVideoFragment()
            f.arguments = bundleOf("kCntntUri" to contentUri)
            return f
        }
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_preview_video

    private val playerStore by inject<PlayerCache>()
    /**
     * The player is looked up in the cache again on every access, so each caller goes through the
     * null check.
     */
    private val player: VideoPlayer?
        get() = playerStore.get("key-media-player-preview")

    override fun onDestroyView() {
        // Dropping the entry here ties the cached player's lifetime to this view rather than to
        // the fragment instance.
        playerStore.remove("key-media-player-preview")
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.play()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.getParcelable<Uri>("kCntntUri")?.let {
            bindCloseButton()
            startPlayback(it)
        } ?: activity?.finish()
    }

    private fun bindCloseButton() {
        requireView().findViewById<ImageButton>(ViewIds.btnClose)
            .throttledClicks()
            .autoDisposeOnDestroy(this)
            .subscribe(
                { activity?.finish() },
                Timber::e
            )
    }

    private fun startPlayback(uri: Uri) {
        // When the cache holds no player under the key, nothing is prepared, attached or played.
        player?.apply {
            val view = requireView().findViewById<PlayerView>(ViewIds.pvVideo)
            prepare(uri)
            attachView(view, 4)
            play()
            setMuted(false)
        }
    }
}
