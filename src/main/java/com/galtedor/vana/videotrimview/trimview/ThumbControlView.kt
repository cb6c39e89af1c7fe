/*
 * Draws a video trim selector and turns handle drags into a time range. The selector is a dimmed
 * strip with a start handle, an end handle and a progress marker between them. On a touch, a
 * handle is picked by hit test and its bounds go through its moveTo clamps. The view then redraws
 * and publishes the shared RangeInformation, whose startX and endX setters convert pixels to
 * times. setupInitialLayout must run first, because it sets xOffset and filledWidth, which every
 * later conversion divides by.
 */
package com.galtedor.vana.videotrimview.trimview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.galtedor.vana.R.color as ColorRes
import com.galtedor.vana.R.drawable as DrawableRes
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.videotrimview.trimview.ThumbControlView.DragState.DRAG_DOWN
import androidx.core.view.OneShotPreDrawListener
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.jvm.JvmOverloads

class ThumbControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Measures the gap one pixel inside each handle, so the startX and endX setters recompute the
     * times. The same RangeInformation instance is mutated and emitted each time, so a subscriber
     * that keeps it sees later updates.
     */
    private fun notifyRangeChanged() = rangeInform.run {
        startX = startThumb.bounds.right.toInt() + 1
        endX = endThumb.bounds.left.toInt() - 1
        previousState = startThumb.state
        state = endThumb.state
        rangeInformObservable.onNext(this)
    }

    private val dimPaint = Paint()
    private val selectedPaint = Paint()
    private val outlinePaint = Paint()

    private lateinit var leftArrowBitmap: Bitmap
    private lateinit var rightArrowBitmap: Bitmap
    private lateinit var leftArrowBitmap_p: Bitmap
    private lateinit var rightArrowBitmap_p: Bitmap
    
    /**
     * Each arrow is scaled to its handle's size, so drawing it at the bounds' top-left corner
     * covers the handle; the _p variants are drawn while that handle is pressed.
     */
    private fun loadArrowBitmaps() {
        leftArrowBitmap = Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(resources, DrawableRes.ic_v_arrow_left_normal),
            START_HANDLE_WIDTH.toInt(),
            START_HANDLE_HEIGHT.toInt(),
            true
        )
        leftArrowBitmap_p = Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(resources, DrawableRes.ic_v_arrow_left_pressed),
            START_HANDLE_WIDTH.toInt(),
            START_HANDLE_HEIGHT.toInt(),
            true
        )

        rightArrowBitmap = Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(resources, DrawableRes.ic_v_arrow_right_normal),
            END_HANDLE_WIDTH.toInt(),
            END_HANDLE_HEIGHT.toInt(),
            true
        )
        rightArrowBitmap_p = Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(resources, DrawableRes.ic_v_arrow_right_pressed),
            END_HANDLE_WIDTH.toInt(),
            END_HANDLE_HEIGHT.toInt(),
            true
        )
    }
    
    private fun initPaints() {
        dimPaint.apply {
            isAntiAlias = true
            color = 0x99000000.toInt()
        }

        selectedPaint.apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, ColorRes.violet)
        }

        outlinePaint.apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, ColorRes.white)
        }
    }

    /**
     * bounds are in view pixels and stay empty until the first moveTo; every subclass ignores
     * moveTo(-1f).
     */
    abstract inner class Thumb(
        val width: Float, val height: Float, val strokeWidth: Float
    ) {
        val bounds = RectF()
        var state = DragState.IDLE


        abstract fun hitTest(x: Float): Boolean

        open fun moveTo(x: Float) {}
    }

    inner class StartThumb : Thumb(START_HANDLE_WIDTH, START_HANDLE_HEIGHT, START_HANDLE_STROKE) {
        /**
         * The touch zone reaches one handle width past the left edge.
         */
        override fun hitTest(x: Float) = when (x) {
            in (bounds.left.minus(width))..(bounds.right) -> true
            else -> false
        }

        /**
         * x is taken as the right edge. The handle is held EDGE_PADDING from the left side and
         * ends at least marker width plus one pixel before the end handle; that check is skipped
         * while the end handle is unplaced.
         */
        override fun moveTo(x: Float) = when (x) {
            -1f -> Unit

            else -> {
                bounds.run {
                    left = x - width
                    right = left + width
                    top = 0f + strokeWidth
                    bottom = top + height
                    if (left < EDGE_PADDING) {
                        left = EDGE_PADDING
                        right = left + width
                    }

                    val endThumbBoundLeft = endThumb.bounds.left
                    if (right > (endThumbBoundLeft - progressThumb.width) && endThumbBoundLeft > 0) {
                        left = endThumbBoundLeft - width - 1.toFloat() - progressThumb.width
                        right = left + width
                    }
                }
            }
        }
    }

    inner class EndThumb : Thumb(END_HANDLE_WIDTH, END_HANDLE_HEIGHT, END_HANDLE_STROKE) {

        /**
         * The touch zone reaches one handle width past the right edge.
         */
        override fun hitTest(x: Float) = when (x) {
            in (bounds.left)..(bounds.right + width) -> true
            else -> false
        }

        /**
         * x is again the right edge. The right padding clamp runs first and the gap to the start
         * handle last, so the gap wins when both apply.
         */
        override fun moveTo(x: Float) = when (x) {
            -1f -> Unit

            else -> {
                bounds.run {
                    left = x - width
                    right = left + width
                    top = 0f + strokeWidth
                    bottom = top + height
                    if (right > (this@ThumbControlView.width - EDGE_PADDING)) {
                        right = this@ThumbControlView.width - EDGE_PADDING
                        left = right - width
                    }
                    if (left < (startThumb.bounds.right + progressThumb.width)) {
                        left = startThumb.bounds.right + 1.toFloat() + progressThumb.width
                        right = left + width
                    }
                }
            }
        }
    }

    inner class ProgressThumb : Thumb(
        PROGRESS_HANDLE_WIDTH, PROGRESS_HANDLE_HEIGHT, PROGRESS_HANDLE_STROKE
    ) {

        /**
         * The marker can never be grabbed by touch.
         */
        override fun hitTest(x: Float) = false

        /**
         * Centres the marker on x and keeps it strictly between the handles; the end clamp runs
         * last, so it wins in a gap narrower than the marker.
         */
        override fun moveTo(x: Float) = when (x) {
            -1f -> Unit

            else -> bounds.run {
                left = x - width / 2f
                right = left + width
                top = 0f + strokeWidth
                bottom = top + height
                if (left <= startThumb.bounds.right) {
                    left = startThumb.bounds.right + 1
                    right = left + width
                }
                if (right >= endThumb.bounds.left) {
                    right = endThumb.bounds.left - 1
                    left = right - width
                }
            }
        }
    }

    enum class DragState {
        IDLE,
        DRAG_DOWN,
        DRAG_UP
    }

    private val startThumb = StartThumb()
    private val endThumb = EndThumb()
    private val progressThumb = ProgressThumb()

    /**
     * The list order sets hit-test priority, so overlapping zones go to the start handle.
     */
    private val thumbs = arrayListOf<Thumb>(startThumb, endThumb, progressThumb)

    val rangeInform = RangeInformation()
    val rangeInformObservable = io.reactivex.subjects.PublishSubject.create<ThumbControlView.RangeInformation>()

    lateinit var callbackRangeInfo: (RangeInformation) -> Unit

    init {
        initPaints()
        setupInitialLayout()
        loadArrowBitmaps()
    }

    /**
     * Shrinks the initial span to MAX_FILLED_TIME. Example: start right 75, end left 675 and
     * filledTime 60000 give rateX 0.5 and a 300 px fill. filledEndX is then 375 plus the end
     * width, which moveTo turns back into a left edge at 375.
     */
    private fun limitFilledTime() = rangeInform.run {
        when {
            filledTime > MAX_FILLED_TIME -> {
                val rateX = MAX_FILLED_TIME.toFloat() / rangeInform.filledTime

                val estimatedFillWidth =
                    (endThumb.bounds.left - startThumb.bounds.right) * rateX

                val filledEndX =
                    startThumb.bounds.right + estimatedFillWidth + endThumb.bounds.width()

                endThumb.moveTo(filledEndX)
            }
            else -> Unit
        }
    }

    // Places the thumbs once the view has been laid out and its width is known.
    fun setupInitialLayout() {
        // Runs once before the first draw, when width is known. The start handle is placed while
        // the end bounds are still empty, so only its edge clamp applies. The marker is then
        // clamped to just right of it.
        OneShotPreDrawListener.add(this) {
            val width = width.toFloat()

            startThumb.moveTo(DisplayUtil.dpToPx(0f))
            endThumb.moveTo(width)
            progressThumb.moveTo(DisplayUtil.dpToPx(0f))

            rangeInform.run {
                // These must be set before notifyRangeChanged assigns startX, so startX equals
                // xOffset and maps to time 0.
                xOffset = startThumb.bounds.right.toInt() + 1
                setLeftPadding((endThumb.bounds.left - 1).toInt())
                filledWidth = endThumb.bounds.left - startThumb.bounds.right
                // The callback sees the span before limitFilledTime shrinks it.
                if (::callbackRangeInfo.isInitialized) {
                    callbackRangeInfo(this)
                }
            }

            limitFilledTime()

            notifyRangeChanged()
        }
    }

    fun updateProgress(current: Int) {
        // While a handle is held, onDraw pins the marker to it, so playback updates would fight
        // the drag.
        if (startThumb.state == DRAG_DOWN) {
            return
        }
        if (endThumb.state == DRAG_DOWN) {
            return
        }

        val total = rangeInform.endTime - rangeInform.startTime

        if (total == 0L) return

        // current counts from the range start. Example: 4500 of 30000 is 0.15, giving 15; 4501
        // gives 0.150033, rounded up to 0.16, giving 16.
        val progressPercent = current.toBigDecimal().divide(total.toBigDecimal(), 2, RoundingMode.CEILING)
            .multiply(BigDecimal(100)).toInt().let {
                if (it < 0) 0
                else if (it > 100) 100
                else it
            }

        val trimmedDistance = rangeInform.endX - rangeInform.startX

        // Example: startX 76 and endX 374 give 298 px. 15 percent is 44.7, truncated to 44, so the
        // marker centres at 121.
        val playbackPosition = trimmedDistance.toBigDecimal().multiply(BigDecimal(progressPercent))
                .divide(BigDecimal(100), 2, RoundingMode.CEILING).toInt()

        val progressPosition = rangeInform.startX + 1 + playbackPosition

        progressThumb.moveTo(progressPosition.toFloat())
        invalidate()
    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Drawing into an offscreen bitmap lets the cutout erase only these pixels, so what lies
        // behind the view shows through.
        val containerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val containerCanvas = Canvas(containerBitmap)

        containerCanvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dimPaint)
        containerCanvas.drawRect(
            startThumb.bounds.left,
            startThumb.bounds.top,
            endThumb.bounds.right,
            endThumb.bounds.bottom,
            selectedPaint
        )

        Paint().run {
            // Cuts a transparent window between the two handles.
            if ((endThumb.bounds.left - startThumb.bounds.right).toInt() > 0) {
                val previewWidth = (endThumb.bounds.left - startThumb.bounds.right)

                val previewBitmap = Bitmap.createBitmap(
                    previewWidth.toInt(),
                    CUTOUT_HEIGHT.toInt(),
                    Bitmap.Config.ARGB_8888
                )

                // SRC_OUT keeps source pixels only where the destination is empty. Over the filled
                // area, the result takes the alpha of the undrawn preview bitmap, starting 5 dp
                // from the top.
                this.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
                containerCanvas.drawBitmap(
                    previewBitmap, startThumb.bounds.right + 1, DisplayUtil.dpToPx(5f), this
                )
                this.xfermode = null
            }
        }

        // The window ends one pixel inside the end handle; repainting the handles after the cutout
        // restores that pixel.
        containerCanvas.drawRect(startThumb.bounds, selectedPaint)
        val leftArrow = if (startThumb.state == DragState.DRAG_DOWN) {
            leftArrowBitmap_p
        } else {
            leftArrowBitmap
        }
        containerCanvas.drawBitmap(
            leftArrow, startThumb.bounds.left, startThumb.bounds.top, selectedPaint
        )

        containerCanvas.drawRect(endThumb.bounds, selectedPaint)
        val rightArrow = if (endThumb.state == DragState.DRAG_DOWN) {
            rightArrowBitmap_p
        } else {
            rightArrowBitmap
        }
        containerCanvas.drawBitmap(
            rightArrow, endThumb.bounds.left, endThumb.bounds.top, selectedPaint
        )


        // Both targets fall inside the marker's clamp zones. As a result, the marker ends just
        // right of a held start handle or just left of a held end handle.
        if (startThumb.state == DRAG_DOWN) {
            progressThumb.moveTo(startThumb.bounds.right + 1)
        } else if (endThumb.state == DRAG_DOWN) {
            progressThumb.moveTo(endThumb.bounds.left + 1)
        }

        val corner = DisplayUtil.dpToPx(1.5f)
        containerCanvas.drawRoundRect(progressThumb.bounds, corner, corner, outlinePaint)

        // The container is copied to the screen and recycled once the handles, arrows and marker
        // have been drawn into it.
        canvas.drawBitmap(containerBitmap, 0f, 0f, null)
        containerBitmap.recycle()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // A DRAG_UP left from the last gesture is reset to IDLE. Returning true only on a hit
            // means a miss receives no further events of that gesture.
            MotionEvent.ACTION_DOWN -> {
                thumbs.forEach { it.state = DragState.IDLE }
                thumbs.forEach {
                    if (it.hitTest(event.x)) {
                        it.state = DragState.DRAG_DOWN
                        invalidate()
                        notifyRangeChanged()
                        return true
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> thumbs.find { it.state == DragState.DRAG_DOWN }?.let {
                it.moveTo(event.x)
                invalidate()

                notifyRangeChanged()

                return true
            }
            // DRAG_UP rather than IDLE lets subscribers see the release in the last emission.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                thumbs.forEach {
                    if (it.state == DragState.DRAG_DOWN) it.state = DragState.DRAG_UP
                }
                invalidate()
                notifyRangeChanged()
            }
        }
        return false
    }

    class RangeInformation {

        var startTime: Long = 0L
            private set

        var endTime: Long = 0L
            private set

        var filledTime: Long = 60_000L
            set(value) {
                field = if (value > 60000L) 60000L else value
            }

        var filledWidth: Float = 0f

        var xOffset: Int = 0

        var previousState: DragState = DragState.IDLE

        var state: DragState = DragState.IDLE

        // Accepts the value but keeps no state.
        fun setLeftPadding(padding: Int) {
        }

        /**
         * Times are computed only on assignment, so xOffset, filledWidth and filledTime must
         * already be set, and later changes don't recompute. filledWidth must be at least 1, since
         * BigDecimal division by zero throws. Example: xOffset 76, width 300, filledTime 30000 and
         * value 226 give 0.50, so 15000.
         */
        var startX = 0
            set(value) {
                field = value
                startTime = BigDecimal(value - xOffset).divide(BigDecimal(filledWidth.toInt()), 2, RoundingMode.CEILING)
                    .multiply(BigDecimal(filledTime)).toLong()
            }

        /**
         * Example: value 374 gives 298/300, rounded up to 1.00, so endTime equals filledTime.
         */
        var endX = 0
            set(value) {
                field = value
                endTime =
                        BigDecimal(value - xOffset).divide(BigDecimal(filledWidth.toInt()), 2, RoundingMode.CEILING)
                                .multiply(BigDecimal(filledTime)).toLong()
            }

        override
        fun toString(): String {
            return "RangeInformation(startTime=$startTime, endTime=$endTime, startX=$startX, endX=$endX, filledTime=$filledTime, filledWidth=$filledWidth)"
        }
    }

    companion object {
        private const val MAX_FILLED_TIME = 30000L

        private val PROGRESS_HANDLE_WIDTH = DisplayUtil.dpToPx(5f).toFloat()
        private val PROGRESS_HANDLE_HEIGHT = DisplayUtil.dpToPx(56f).toFloat()
        private val PROGRESS_HANDLE_STROKE = DisplayUtil.dpToPx(2f).toFloat()

        private val START_HANDLE_WIDTH = DisplayUtil.dpToPx(15f).toFloat()
        private val START_HANDLE_HEIGHT = DisplayUtil.dpToPx(54f).toFloat()
        private val START_HANDLE_STROKE = DisplayUtil.dpToPx(3f).toFloat()

        private val END_HANDLE_WIDTH = DisplayUtil.dpToPx(15f).toFloat()
        private val END_HANDLE_HEIGHT = DisplayUtil.dpToPx(54f).toFloat()
        private val END_HANDLE_STROKE = DisplayUtil.dpToPx(3f).toFloat()

        private val EDGE_PADDING = DisplayUtil.dpToPx(30f).toFloat()
        private val CUTOUT_HEIGHT = DisplayUtil.dpToPx(50f).toFloat()


    }
}
