package com.galtedor.vana.ui.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galtedor.vana.R
import com.galtedor.vana.player.ExoVideoPlayer
import com.galtedor.vana.player.VideoPlayer
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.util2.subscribeThrottledClicks
import com.galtedor.vana.videotrimview.trimview.TrimVideoView
import com.galtedor.vana.videotrimview.trimview.TrimVideoViewControl
import com.galtedor.vana.videotrimview.trimview.formatTime
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Picks the part of a video to keep. The trim view shows the frames and the range handles; Done
 * cuts the clip (media.trim.VideoTrimmer) and returns it under "result_uri".
 */
class TrimVideoActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    private lateinit var player: VideoPlayer

    private val trimVideoView: TrimVideoView get() = findViewById(R.id.trimVideoView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trim_video)

        val inputUri = intent.getParcelableExtra<Uri>(EXTRA_INPUT_URI)
        if (inputUri == null) {
            finish()
            return
        }

        player = ExoVideoPlayer(this)
        trimVideoView.trimVideoViewControl = PlayerControl(player)
        trimVideoView.videoUri = inputUri

        trimVideoView.durationSubject
            .subscribe({ findViewById<TextView>(R.id.tvTrimDuration).text = formatTime(it) }, Timber::e)
            .also { disposables.add(it) }

        findViewById<View>(R.id.btnBack).subscribeThrottledClicks {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        findViewById<View>(R.id.btnTrimDone).subscribeThrottledClicks { trim() }
    }

    private fun trim() {
        trimVideoView.stopPlayback()
        findViewById<View>(R.id.btnTrimDone).isEnabled = false
        trimVideoView.trimVideo()
            .subscribe({ (trimmed, uri) ->
                if (trimmed) {
                    setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT_URI, uri))
                    finish()
                } else {
                    findViewById<View>(R.id.btnTrimDone).isEnabled = true
                    showToast(R.string.error_toast_all)
                }
            }, {
                Timber.e(it)
                findViewById<View>(R.id.btnTrimDone).isEnabled = true
                showToast(R.string.error_toast_all)
            })
            .also { disposables.add(it) }
    }

    override fun onPause() {
        super.onPause()
        if (::player.isInitialized) {
            trimVideoView.stopPlayback()
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        if (::player.isInitialized) {
            trimVideoView.release()
            player.release()
        }
        super.onDestroy()
    }

    /**
     * Plays the source clip from the start; the length goes to the seek listener once the player
     * is ready.
     */
    private class PlayerControl(private val player: VideoPlayer) : TrimVideoViewControl {

        private var seekListener: ((Long) -> Unit)? = null

        private var lengthReported = false

        init {
            player.getPlayer().addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_READY && !lengthReported && player.duration > 0) {
                        lengthReported = true
                        length = player.duration
                        seekListener?.invoke(length)
                    }
                }
            })
        }

        override var source: Uri? = null
            set(value) {
                field = value
                lengthReported = false
                value?.let { player.prepare(it, false) }
            }

        /** The length as read on the main thread; the trim runs on an io thread, where the player may not be read. */
        private var length = player.duration

        override val duration: Long
            get() = length

        override val currentPosition: Long
            get() = player.currentPosition

        override fun setSeekListener(listener: (Long) -> Unit) {
            seekListener = listener
        }

        override fun attachPlayerView(view: PlayerView) {
            player.attachView(view, AspectRatioFrameLayout.RESIZE_MODE_FIT)
        }

        override fun isPlaying(): Boolean = player.isPlaying()

        override fun play() {
            player.play()
        }

        override fun pause() {
            player.pause()
        }

        override fun seekTo(position: Long) {
            player.seekTo(position)
        }

        override fun dispose() {
            player.stop()
        }
    }

    companion object {
        private const val EXTRA_INPUT_URI = "input_uri"
        private const val EXTRA_RESULT_URI = "result_uri"

        private fun createIntent(context: Context, uri: Uri): Intent =
            Intent(context, TrimVideoActivity::class.java).putExtra(EXTRA_INPUT_URI, uri)

        fun buildActivityForResult(activity: Activity, uri: Uri, requestCode: Int) {
            activity.startActivityForResult(createIntent(activity, uri), requestCode)
        }

        fun buildFragmentForResult(fragment: Fragment, uri: Uri, requestCode: Int) {
            fragment.startActivityForResult(createIntent(fragment.requireContext(), uri), requestCode)
        }
    }
}
