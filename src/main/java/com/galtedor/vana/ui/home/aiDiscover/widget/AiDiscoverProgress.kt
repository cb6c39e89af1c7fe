/*
 * Draws a circular progress ring split into max equal segments with gaps between them, starting at
 * twelve o'clock and running clockwise. secondaryPath holds every segment as the background track.
 * progressPath holds the finished segments plus a partial sweep of the segment being filled.
 * Setting a size or colour property rebuilds the matching paints or background arcs. Setting
 * currentProgress starts a 500 ms animation that grows segment currentProgress from empty to full.
 * Both paths depend on the view's size, so the background is rebuilt in onLayout.
 */
package com.galtedor.vana.ui.home.aiDiscover.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.galtedor.vana.R
import com.galtedor.vana.util.animator.AnimatorUtil
import com.galtedor.vana.util.display.DisplayUtil
import kotlin.math.PI
import kotlin.math.min

class AiDiscoverProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Changing the segment count rebuilds only the background. The progress path is redrawn on the
     * next animation.
     */
    var max: Int = 3
        set(value) {
            field = value
            buildArcs(field, space, strokeWidth)
        }

    /**
     * Stroke width sets both paints and also shrinks the ring radius, so the arcs are rebuilt too.
     */
    var strokeWidth: Int = defaultStrokeWidth
        set(value) {
            field = value
            updateSecondaryPaint()
            updateProgressPaint()
            buildArcs(max, space, field)
        }

    var space: Int = defaultSpace
        set(value) {
            field = value
            buildArcs(max, field, strokeWidth)
        }

    var secondaryColor: Int = 0
        set(value) {
            field = value
            updateSecondaryPaint()
        }

    var progressColor: Int = 0
        set(value) {
            field = value
            updateProgressPaint()
        }

    /**
     * A value of -1 means no segment is being filled. Any value outside 0 until max only cancels
     * the running fill.
     */
    var currentProgress: Int = -1
        set(value) {
            field = value
            startAnimation()
        }

    private val secondaryPath = Path()
    private val progressPath = Path()
    private val secondaryPaint = Paint()
    private val progressPaint = Paint()

    private var progressAnimator: ValueAnimator? = null

    init {
        // These calls go through the setters. buildArcs returns early here because the width is
        // still 0, and strokeWidth is set last so both paints end up with the final colours.
        context.obtainStyledAttributes(attrs, R.styleable.AiDiscoverProgress).run {
            max = getInteger(R.styleable.AiDiscoverProgress_max, 3)
            space = getDimensionPixelSize(R.styleable.AiDiscoverProgress_space, defaultSpace)
            secondaryColor = getColor(
                R.styleable.AiDiscoverProgress_secondaryColor,
                ContextCompat.getColor(context, R.color.gainsboro)
            )
            progressColor = getColor(
                R.styleable.AiDiscoverProgress_progressColor,
                ContextCompat.getColor(context, R.color.violet)
            )
            strokeWidth = getDimensionPixelSize(R.styleable.AiDiscoverProgress_strokeWidth, defaultStrokeWidth)
            recycle()
        }
    }

    private fun buildArcs(max: Int, space: Int, strokeWidth: Int) {
        secondaryPath.reset()

        val hPadding = paddingStart + paddingEnd
        val vPadding = paddingTop + paddingBottom
        val availableWidth = width - hPadding
        val availableHeight = height - vPadding
        // Returns before layout or when the padding fills the view; onLayout builds the arcs again
        // once a size exists.
        if (availableWidth <= 0 || availableHeight <= 0) {
            return
        }

        val hCenter = paddingStart + (availableWidth / 2f)
        val vCenter = paddingTop + (availableHeight / 2f)
        // The radius is inset by half the stroke so the stroke stays inside the content area.
        val radius = min(availableWidth, availableHeight) / 2f - strokeWidth / 2f
        val hRect = hCenter - radius
        val vRect = vCenter - radius
        val drawRect = RectF(hRect, vRect, hCenter + radius, vCenter + radius)

        // Dividing arc length by radius gives an angle, so the pixel gap becomes radians. Example:
        // space 4 and radius 100 give 0.04.
        val spaceRad = space / radius
        // Each segment is its equal share of the circle minus one gap. With max 3: 2.094 − 0.04 =
        // 2.054 rad, about 117.7°.
        val maxRad = (MAX_RAD / max) - spaceRad

        (0 until max).forEach {
            // Each start is shifted by half a gap and rotated by −π/2 to begin at the top. Segment
            // 0 with the numbers above starts at 0.02 − 1.571 = −1.551 rad, about −88.9°.
            val startRad = ((MAX_RAD / max) * it) + (spaceRad / 2f) - (PI / 2).toFloat()
            secondaryPath.addArc(drawRect, startRad.toDegrees(), maxRad.toDegrees())
        }

        postInvalidate()
    }

    private fun drawProgressArcs(
        max: Int,
        space: Int,
        strokeWidth: Int,
        currentProgress: Int,
        currentPercent: Float
    ) {
        progressPath.reset()

        val hPadding = paddingStart + paddingEnd
        val vPadding = paddingTop + paddingBottom
        val availableWidth = width - hPadding
        val availableHeight = height - vPadding
        if (availableWidth <= 0 || availableHeight <= 0) {
            return
        }

        // error throws IllegalStateException.
        if (currentProgress > max) {
            error("currentProgress must be less then or equal to max")
        }

        val hCenter = paddingStart + (availableWidth / 2f)
        val vCenter = paddingTop + (availableHeight / 2f)
        val radius = min(availableWidth, availableHeight) / 2f - strokeWidth / 2f
        val hRect = hCenter - radius
        val vRect = vCenter - radius
        val drawRect = RectF(hRect, vRect, hCenter + radius, vCenter + radius)

        val spaceRad = space / radius
        val maxRad = (MAX_RAD / max) - spaceRad

        (0 until currentProgress).forEach {
            val startRad = ((MAX_RAD / max) * it) + (spaceRad / 2f) - (PI / 2).toFloat()
            progressPath.addArc(drawRect, startRad.toDegrees(), maxRad.toDegrees())
        }

        val startRad = ((MAX_RAD / max) * currentProgress) + (spaceRad / 2f) - (PI / 2).toFloat()
        // The current segment is drawn at currentPercent of its sweep. A value of 0.5 draws about
        // 58.9° of the 117.7° segment.
        progressPath.addArc(drawRect, startRad.toDegrees(), (maxRad * currentPercent).toDegrees())

        postInvalidate()
    }

    /**
     * Path.addArc takes degrees, while the arcs are computed in radians.
     */
    private fun Float.toDegrees(): Float = 180f * this / PI.toFloat()

    private fun updateSecondaryPaint() {
        // reset clears every earlier setting before the colour, stroke and style are applied
        // again.
        secondaryPaint.reset()
        secondaryPaint.color = secondaryColor
        secondaryPaint.isAntiAlias = true
        secondaryPaint.strokeWidth = strokeWidth.toFloat()
        secondaryPaint.style = Paint.Style.STROKE
        postInvalidate()
    }

    private fun updateProgressPaint() {
        progressPaint.reset()
        progressPaint.color = progressColor
        progressPaint.isAntiAlias = true
        progressPaint.strokeWidth = strokeWidth.toFloat()
        progressPaint.style = Paint.Style.STROKE
        postInvalidate()
    }

    private fun startAnimation() {
        // Cancels any running fill first so two animators never draw the same path at the same
        // time, and no frame of it draws a cleared or out-of-range index.
        progressAnimator?.let { AnimatorUtil.cancelIfRunning(it) }
        // Indices outside the segments only cancel the fill, which keeps drawProgressArcs from
        // reaching its error.
        if (currentProgress < 0 || max <= currentProgress) {
            return
        }

        progressAnimator = ObjectAnimator.ofFloat(PROGRESS_FROM, PROGRESS_TO).apply {
            duration = 500L
            // The listener redraws progressPath for each animated fraction between PROGRESS_FROM
            // and PROGRESS_TO.
            addUpdateListener(ProgressUpdateListener(this, this@AiDiscoverProgress))
            start()
        }
    }

    override fun onDetachedFromWindow() {
        progressAnimator?.let { AnimatorUtil.cancelIfRunning(it) }
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return

        // The background ring is drawn first so the progress stroke lies on top of it.
        canvas.drawPath(secondaryPath, secondaryPaint)
        canvas.drawPath(progressPath, progressPaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only the background is rebuilt here. progressPath keeps its old geometry until the next
        // animation frame.
        buildArcs(max, space, strokeWidth)
    }

    fun clearProgress() {
        // Setting -1 cancels any running fill through startAnimation without starting a new one.
        currentProgress = -1
        // Redraws with segment 0 at zero sweep, so progressPath ends up holding only an empty arc.
        drawProgressArcs(max, space, strokeWidth, 0, PROGRESS_FROM)
    }

    private class ProgressUpdateListener(
        private val animator: ValueAnimator,
        private val progress: AiDiscoverProgress
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator?) {
            (animation?.animatedValue as? Float)?.let { percent ->
                progress.drawProgressArcs(
                    progress.max,
                    progress.space,
                    progress.strokeWidth,
                    progress.currentProgress,
                    percent
                )
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) { }

                    // When the animator ends, the current segment is drawn at full sweep.
                    override fun onAnimationEnd(animation: Animator?) {
                        progress.drawProgressArcs(
                            progress.max,
                            progress.space,
                            progress.strokeWidth,
                            progress.currentProgress,
                            PROGRESS_TO
                        )
                    }

                    override fun onAnimationCancel(animation: Animator?) { }

                    override fun onAnimationStart(animation: Animator?) { }
                })
            }
        }
    }

    private companion object {
        /**
         * Both defaults are 4 dp converted to pixels.
         */
        val defaultSpace: Int = DisplayUtil.dpIntToPx(4)
        val defaultStrokeWidth: Int = DisplayUtil.dpIntToPx(4)

        // Full circle in radians
        const val MAX_RAD = 6.2831855f

        const val PROGRESS_FROM = 0f
        const val PROGRESS_TO = 1f
    }
}
