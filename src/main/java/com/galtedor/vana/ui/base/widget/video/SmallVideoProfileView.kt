/*
 * A ConstraintLayout that plays a list of user videos through a VideoControl supplied from
 * outside, shows the current video's progress in a progress view and treats a short tap as "skip
 * to next". videoControl has to be set before videoProfiles, because the list setter throws
 * otherwise. Setting the list hands the URIs to the control and resets progress. The control's
 * progress callbacks then update currentVideo and fire the change and finish callbacks. Touch
 * events pause on down, then either skip or resume on up.
 */
package com.galtedor.vana.ui.base.widget.video

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.content2.UserContentVideo
import com.galtedor.vana.ui.widget.VideoProfileProgressView
import kotlin.math.abs
import kotlin.math.min

class SmallVideoProfileView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var videoProfiles: List<UserContentVideo> = emptyList<UserContentVideo>()
        set(value) {
            if (videoControl == null) {
                throw IllegalStateException("smallVideoProfileVIewControl must be initialized.")
            }
            // Entries without a URI are dropped here, so the indices the control reports after
            // prepare line up with positions in this filtered list.
            field = value.filter { it.effectiveUri != null }
            submitVideoList()
        }

    var videoControl: VideoControl? = null
        set(value) {
            value?.run {
                attachPlayerView(findViewById<PlayerView>(ViewIds.pvStory))
                setOnProgressListener { index, currentPosition, duration ->
                    onPlaybackProgress(index, currentPosition, duration)
                    // Playback within 50 ms of the end of the last video counts as finished
                    if (index == videoProfiles.lastIndex && abs(currentPosition - duration) < 50) {
                        onFinishAction?.invoke()
                    }
                }
            }
            field = value
        }

    var onVideoProfileChangedAction: ((UserContentVideo) -> Unit)? = null
    var onFinishAction: (() -> Unit)? = null

    private var currentVideo: UserContentVideo? = null

    private val tapTimeout = ViewConfiguration.getTapTimeout()

    /**
     * Squared so it can be compared with moveDistanceSquared without a square root; a slop of 8 px
     * gives 64.
     */
    private val tapSlopSquareLazy = lazy {
        ViewConfiguration.get(context).scaledTouchSlop * ViewConfiguration.get(context).scaledTouchSlop
    }

    private val tapSlopSquare by tapSlopSquareLazy

    init {
        inflate(context, R.layout.view_video_profile_small, this)
    }

    private fun submitVideoList() {
        if (videoProfiles.isEmpty()) return
        videoControl?.prepare(videoProfiles.mapNotNull { it.effectiveUri })

        val progress = findViewById<VideoProfileProgressView>(ViewIds.spvProgress)
        progress.currentStepOffset = 0f
    }

    private fun onPlaybackProgress(index: Int, currentPosition: Long, duration: Long) {
        if (videoProfiles.isEmpty()) return

        // currentVideo starts null, so the first progress callback always fires
        // onVideoProfileChangedAction; after that it fires only when the reported index points at
        // a different video.
        if (currentVideo != videoProfiles[index]) {
            val video = videoProfiles[index]
            onVideoProfileChangedAction?.invoke(video)
            currentVideo = video
        }
        val progress = findViewById<VideoProfileProgressView>(ViewIds.spvProgress)
        // Clamped to 1 so an overshoot reads as a full step; an unknown or zero duration reads as
        // no progress.
        progress.currentStepOffset = if (duration > 0) min(1f, currentPosition.toFloat() / duration) else 0f
    }

    fun playNext() {
        if (videoProfiles.isEmpty() || currentVideo == null) return

        // indexOf uses equality, so if two entries are equal the first match decides whether this
        // is the last video.
        val index = videoProfiles.indexOf(currentVideo)
        if (index == videoProfiles.lastIndex) {
            pauseVideo()
            onFinishAction?.invoke()
        } else {
            videoControl?.next()
        }
    }

    fun pauseVideo() {
        if (videoProfiles.isEmpty()) return
        // A null control makes the comparison true, but the safe call on the next line then does
        // nothing; a control that is not playing is left alone.
        if (videoControl?.isPlaying() != false) {
            videoControl?.pause()
        }
    }

    fun playVideo() {
        videoControl?.play()
    }

    fun releaseVideo() {
        videoControl?.release()
    }

    /**
     * The progress bar is cleared before rewinding, so it shows zero until the next progress
     * callback arrives.
     */
    fun resetPlayback() {
        findViewById<VideoProfileProgressView>(ViewIds.spvProgress).currentStepOffset = 0f
        videoControl?.rewind()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false lets the parent handle touches while this view is not clickable.
        if (isClickable.not()) return false

        touchListener?.onTouch(this, event)
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // ACTION_DOWN pauses playback; ACTION_CANCEL and every path through ACTION_UP resume
                // playback or, on the last video, finish.
                touchDownTime = System.currentTimeMillis()
                moveDistanceSquared = 0f
                downX = event.x
                downY = event.y
                pauseVideo()
            }
            MotionEvent.ACTION_MOVE -> {
                val dX = downX - event.x
                val dY = downY - event.y
                moveDistanceSquared = dX * dX + dY * dY
            }
            MotionEvent.ACTION_CANCEL -> playVideo()
            MotionEvent.ACTION_UP -> {
                // A short tap without movement skips to the next video; anything else resumes playback
                if (System.currentTimeMillis() - touchDownTime > tapTimeout) playVideo()
                else {
                    // With a slop of 8 px the limit is 64, so a 6 px by 6 px drift (72) resumes
                    // playback instead of skipping.
                    if (moveDistanceSquared < tapSlopSquare) {
                        playNext()
                    } else {
                        playVideo()
                    }
                }
            }
        }
        // Consuming every action, down included, is what keeps MOVE and UP events arriving here.
        return true
    }

    private var downX = 0f
    private var downY = 0f
    private var moveDistanceSquared = 0f
    private var touchDownTime = 0L

    private var touchListener: OnTouchListener? = null

    /**
     * The listener is stored rather than passed to the framework, so it only observes events in
     * onTouchEvent and cannot consume them or block the pause, skip and resume handling.
     */
    override fun setOnTouchListener(l: OnTouchListener?) {
        touchListener = l
    }
}
