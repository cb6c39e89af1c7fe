/*
 * Combines a video player, a scrollable frame strip and a two-handle range control, and turns
 * handle and scroll positions into start and end times in milliseconds. Range and scroll events
 * seek the player and pause it. A 50 ms polling loop moves the progress marker, and once playback
 * passes the end time it returns to the start and pauses. trimVideoViewControl must be assigned
 * before videoUri, because the videoUri setter throws otherwise. trimVideo() passes the selected
 * range to VideoTrimmer on the IO scheduler, and release() disposes the control, every
 * subscription and the strip's bitmaps.
 */
package com.galtedor.vana.videotrimview.trimview

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.media.R
import com.galtedor.vana.media.trim.TrimCallback
import com.galtedor.vana.media.trim.VideoTrimmer
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.videotrimview.trimview.ThumbControlView.DragState.DRAG_DOWN
import com.galtedor.vana.videotrimview.trimview.ThumbControlView.DragState.DRAG_UP
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.view_trim_bar.view.*
import timber.log.Timber
import java.io.File
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class TrimVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), Disposable {

    private val disposables: CompositeDisposable = CompositeDisposable()
    private var disposablePlayAnim: Disposable? = null

    /**
     * Whatever time the control reports to its seek listener becomes rangeInform.filledTime, so
     * the handle layout is rebuilt against that span.
     */
    var videoUri: Uri? = null
        set(value) {
            if (trimVideoViewControl == null) throw IllegalStateException("TrimVideoViewControl must be initialized.")
            field = value

            value?.let {
                bitmapFrameView.videoUri = it

                trimVideoViewControl?.run {
                    source = it
                    setSeekListener { videoTime ->
                        thumbConrollView.rangeInform.filledTime = videoTime

                        with(thumbConrollView) {
                            setupInitialLayout()
                            invalidate()
                        }
                    }
                }
            }
        }

    /**
     * Every scroll of the frame strip changes the scroll offset used by videoStartTime, so the
     * player is sent to the new start and paused.
     */
    private fun observeScrollChanges() {
        bitmapFrameView.onScrollChangedListener
            .subscribe({
                seekToTime(videoStartTime)
            }, Timber::e)
            .also { disposables.add(it) }
    }

    private fun setupPlayerClickListener() {
        videoView.setOnClickListener {
            if (trimVideoViewControl?.isPlaying() == true) {
                pausePlayback()
            } else {
                startPlayback()
            }
        }
    }

    private fun setupRangeControl() {
        // Splits the filled span into six cells and sizes the strip to cover the whole duration.
        // For example, with filledWidth 600, filledTime 30000 and duration 100000, cells are 100
        // px and 5000 ms wide. The cover time ratio is 3.34, after rounding up to two places, so
        // the cover width is 2004 px. That gives 20 items and a last cell of 4 px. A filledTime of
        // zero makes the BigDecimal divide throw ArithmeticException.
        thumbConrollView.callbackRangeInfo = {
            bitmapFrameView.cellWidth = BigDecimal(it.filledWidth.toInt()).divide(6.toBigDecimal(), 2, BigDecimal.ROUND_CEILING).toFloat()
            bitmapFrameView.cellTime = BigDecimal(it.filledTime.toInt()).divide(6.toBigDecimal(), 2, BigDecimal.ROUND_CEILING).toLong()
            val timelineCalc = BigDecimal((trimVideoViewControl?.duration ?: 0L).toInt())
            val coverTimeCalc = timelineCalc.divide(BigDecimal(it.filledTime), 2, BigDecimal.ROUND_CEILING)
            val coverWidthCalc = (coverTimeCalc.multiply(BigDecimal(it.filledWidth.toInt()))).toInt()

            bitmapFrameView.lastCellWidth = (coverWidthCalc.toFloat() % bitmapFrameView.cellWidth).toInt()
            bitmapFrameView.itemCnt = (coverWidthCalc.toFloat() / bitmapFrameView.cellWidth).toInt()

            bitmapFrameView.refreshAdapter()
        }

        thumbConrollView.rangeInformObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                updateTimeBubbles(it)

                // The first matching branch wins. A previousState of DRAG_DOWN goes with the start
                // bubble being pressed in updateTimeBubbles, so that seeks to the start. A state
                // of DRAG_DOWN seeks to the end, and DRAG_UP returns to the start.
                when {
                    it.previousState == DRAG_DOWN -> videoStartTime
                    it.state == DRAG_DOWN -> videoEndTime
                    it.state == DRAG_UP -> videoStartTime
                    else -> null
                }?.let { timeValue ->
                    seekToTime(timeValue)
                }
                // Subscribers to durationSubject get the new span after every range event,
                // including events that trigger no seek.
                durationSubject.onNext(getDuration())
            }, RangeErrorConsumer())
            .also { disposables.add(it) }
    }


    /**
     * Emits only from range events, so nothing is emitted until the range control reports a
     * change.
     */
    val durationSubject: PublishSubject<Long> = PublishSubject.create()

    init {
        // Must run first, because every later step touches views from the inflated layout.
        setContent(context)
        observeScrollChanges()
        setupRangeControl()
        initPlayback()
        setupPlayerClickListener()
    }

    private fun initPlayback() {
        videoView.requestFocus()
        startPositionPolling()
    }

    private fun startPositionPolling() {
        // distinctUntilChanged skips ticks where the position has not moved, such as while paused,
        // so the marker is only redrawn on real progress.
        Observable.interval(50, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map { trimVideoViewControl?.currentPosition ?: 0L }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The marker takes a position relative to the selected start, so 12000 ms with a
                // start of 10000 ms draws 2000.
                updateThumbPosition(it.toInt())
                if (it > videoEndTime) {
                    // 프리뷰의 끝 시간을 넘어가면 다시 프리뷰 시작 시간으로 되돌림
                    trimVideoViewControl?.seekTo(videoStartTime.toLong())
                    pausePlayback()
                }
            }, PositionErrorConsumer(), EmptyAction())
            .also { disposables.add(it) }
    }

    private fun startPlayback() {
        trimVideoViewControl?.play()
        btnPlay.setImageResource(R.drawable.btn_videopause_normal)
        hidePlayButtonAfterDelay()
    }

    /**
     * Disposing the previous timer means each play restarts the full one-second wait before the
     * one-second fade-out.
     */
    private fun hidePlayButtonAfterDelay() {
        disposablePlayAnim?.dispose()
        Observable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                btnPlay.animate().alpha(0f).setDuration(1000).start()
            }, Timber::e)
            .let { setDisposablePlayAnim(it) }
    }

    /**
     * Cancelling the fade and restoring full alpha keeps the button visible while paused, even if
     * pause lands mid-fade.
     */
    private fun pausePlayback() {
        trimVideoViewControl?.let {
            if (it.isPlaying()) it.pause()
        }
        btnPlay.animate().cancel()
        btnPlay.alpha = 1f
        btnPlay.setImageResource(R.drawable.btn_videoplay_normal)
        disposablePlayAnim?.dispose()
    }

    private fun updateThumbPosition(currentPosition: Int) {
        thumbConrollView.updateProgress(currentPosition - videoStartTime)
    }

    private fun seekToTime(time: Int) {
        // A time of zero is replaced by 10 ms, so a seek never targets position 0.
        trimVideoViewControl?.seekTo(if (time != 0) time.toLong() else 10L)
        pausePlayback()
    }

    var trimVideoViewControl: TrimVideoViewControl? = null
        set(value) {
            field = value
            // Attaches videoView as the surface for the new control, which also makes it available
            // to the videoUri setter.
            value?.attachPlayerView(videoView)
        }

    fun stopPlayback() {
        pausePlayback()
    }

    /**
     * The output goes to the cache directory as "MP4" plus the timestamp plus ".mp4", so two calls
     * within the same second get the same path.
     */
    fun trimVideo(): Observable<Pair<Boolean, Uri>> {
        val dateFormatter = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val currentTime = dateFormatter.format(Date())
        val cacheDir = context.cacheDir.toString()
        val trimmedFile = File(cacheDir + File.separator + "MP4" + currentTime + ".mp4")

        return createTrimObservable(File(videoUri?.path), trimmedFile, videoStartTime.toLong(), videoEndTime.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun dispose() {
        trimVideoViewControl?.dispose()
    }

    fun release() {
        trimVideoViewControl?.dispose()
        disposablePlayAnim?.dispose()
        disposables.dispose()
        bitmapFrameView.recycleBitmaps()
    }

    /**
     * Emits exactly one pair and completes when VideoTrimmer calls back. If the callback's uri is
     * null, the source file's Uri is emitted instead.
     */
    private fun createTrimObservable(
        sourceFile: File,
        trimmedFile: File,
        startTime: Long,
        endTime: Long
    ): Observable<Pair<Boolean, Uri>> = Observable.create<Pair<Boolean, Uri>> { emitter ->
        VideoTrimmer.trimVideo(context, Uri.fromFile(sourceFile), trimmedFile, startTime, endTime,
            trimVideoViewControl?.duration ?: 0L, object : TrimCallback {
                override fun getResult(uri: Uri?, isVideo: Boolean?) {
                    handleResult(uri, isVideo!!)
                }

                private fun handleResult(uri: Uri?, isVideo: Boolean) {
                    emitter.onNext(Pair(isVideo, uri ?: Uri.fromFile(sourceFile)))
                    emitter.onComplete()
                }
            })
    }

    /**
     * Maps the start handle to a time. The scroll offset plus handle x minus xOffset is divided by
     * filledWidth, rounded up to two places, then multiplied by filledTime. For example, with
     * scroll 150, startX 60, xOffset 10, width 600 and time 30000: 200 / 600 gives 0.34, which
     * gives 10200 ms. Returns 0 before any width is known.
     */
    private val videoStartTime: Int
        get() {
            val rangeInform = thumbConrollView.rangeInform
            if (rangeInform.filledWidth == 0f) {
                return 0
            }
            val startXBigDecimal = BigDecimal(bitmapFrameView.getScrollOffset() + (thumbConrollView.rangeInform.startX - thumbConrollView.rangeInform.xOffset))
            val filledWidthBigDecimal = BigDecimal(rangeInform.filledWidth.toInt())
            val filledTimeBigDecimal = BigDecimal(rangeInform.filledTime)
            return startXBigDecimal.divide(filledWidthBigDecimal, 2, BigDecimal.ROUND_CEILING)
                .multiply(filledTimeBigDecimal).toInt()
        }

    /**
     * Uses the same mapping as videoStartTime but with endX. The two-place rounding limits both
     * times to steps of one percent of filledTime.
     */
    private val videoEndTime: Int
        get() {
            val rangeInform = thumbConrollView.rangeInform
            if (rangeInform.filledWidth == 0f) {
                return 0
            }
            val endXBigDecimal = BigDecimal(bitmapFrameView.getScrollOffset() + (thumbConrollView.rangeInform.endX - thumbConrollView.rangeInform.xOffset))
            val filledWidthBigDecimal = BigDecimal(rangeInform.filledWidth.toInt())
            val filledTimeBigDecimal = BigDecimal(rangeInform.filledTime)
            return endXBigDecimal.divide(filledWidthBigDecimal, 2, BigDecimal.ROUND_CEILING).multiply(filledTimeBigDecimal)
                .toInt()
        }

    private fun updateTimeBubbles(rangeInformation: ThumbControlView.RangeInformation) {
        // Half of 15 dp moves the start bubble left and the end bubble right, so the two bubbles
        // sit apart rather than overlapping at the handles.
        val paddingPx = DisplayUtil.dpToPx(15f) / 2f
        val timeBubbleStart = timeStart
        val timeBubbleEnd = timeEnd
        val timeBubbleOffset = timeBubbleStart.width / 2f

        // Bringing the dragged handle's bubble to the front keeps it on top when the two bubbles
        // cross.
        if (rangeInformation.previousState == DRAG_DOWN) timeBubbleStart.bringToFront()
        if (rangeInformation.state == DRAG_DOWN) timeBubbleEnd.bringToFront()
        timeBubbleStart.isPressed = rangeInformation.previousState == DRAG_DOWN
        timeBubbleEnd.isPressed = rangeInformation.state == DRAG_DOWN

        timeBubbleStart.x = rangeInformation.startX - timeBubbleOffset - paddingPx
        timeBubbleStart.setTime(rangeInformation.startTime)
        timeBubbleEnd.x = rangeInformation.endX - timeBubbleOffset + paddingPx
        timeBubbleEnd.setTime(rangeInformation.endTime)
    }

    private fun setContent(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_trim_bar, this, true)
    }

    /**
     * The span is in milliseconds, and it is 0 while the range control has no filled width.
     */
    fun getDuration(): Long =
        (videoEndTime - videoStartTime).toLong()

    /**
     * Adding the timer to disposables lets release() cancel a pending fade as well.
     */
    private fun setDisposablePlayAnim(disposable: Disposable?) {
        disposablePlayAnim = disposable

        disposablePlayAnim?.let {
            disposables.add(it)
        }
    }

    override fun isDisposed(): Boolean = disposables.isDisposed

    private class PositionErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private class EmptyAction : Action {
        override fun run() {}
    }

    private class RangeErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    companion object

}
