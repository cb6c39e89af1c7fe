/*
 * Draws a row of equal rounded segments, one per step, from left to right. Segments before
 * currentStep are fully filled. The current one shows the background with a fill covering
 * currentStepOffset of its width, and later ones show only the background. Each setter stores its
 * value and posts a redraw, and the two color setters also rebuild their Paint.
 */
package com.galtedor.vana.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.galtedor.vana.R
import com.galtedor.vana.StyleableIds
import com.galtedor.vana.util.display.DisplayUtil

class VideoProfileProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {

    private val progressPaint = Paint()
    private val backgroundPaint = Paint()

    var steps: Int = 1
        set(value) {
            field = value
            postInvalidate()
        }

    var currentStep: Int = 0
        set(value) {
            // Only the upper bound is checked, against the current steps, so steps must be set
            // before currentStep; an out-of-range value throws and leaves the field unchanged.
            if (value >= steps) {
                throw IndexOutOfBoundsException("CurrentStep must be less than steps. (steps: $steps, current step: $value)")
            }
            field = value
            postInvalidate()
        }
    var currentStepOffset = 0f
        set(value) {
            field = value
            postInvalidate()
        }

    var progressSpace = DisplayUtil.dpIntToPx(3)
        set(value) {
            field = value
            postInvalidate()
        }

    var progressColor = context.color(R.color.white)
        set(value) {
            field = value
            // reset() clears anything left on the paint before the new color and anti-aliasing are
            // applied.
            progressPaint.reset()
            progressPaint.isAntiAlias = true
            progressPaint.color = value
            postInvalidate()
        }

    var progressBackgroundColor = context.color(R.color.white)
        set(value) {
            field = value
            backgroundPaint.reset()
            backgroundPaint.isAntiAlias = true
            backgroundPaint.color = value
            // Alpha is set after the color because setting the color also replaces the alpha; 51
            // out of 255 gives the background 20% opacity.
            backgroundPaint.alpha = 51
            postInvalidate()
        }

    /**
     * The property initializers fill the fields without running the setters, so the paints get
     * their colors only from the setter calls here.
     */
    init {
        val a = context.obtainStyledAttributes(attrs, StyleableIds.VideoProfileProgressView)
        steps = a.getInteger(3, 1)
        progressSpace = a.getDimensionPixelSize(2, DisplayUtil.dpIntToPx(3))
        progressColor = a.getColor(1, context.color(R.color.white))
        progressBackgroundColor = a.getColor(0, context.color(R.color.white))
        a.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = height - paddingTop - paddingBottom

        // steps must be at least 1 here, since it divides the width. With a content width of 300,
        // 3 steps and a 3 px space, each segment is (300 - 2 * 3) / 3 = 98 px; integer division
        // drops any remainder.
        val progressWidth = (contentWidth - ((steps - 1) * progressSpace)) / steps

        val progressTop = paddingTop.toFloat()
        val progressBottom = progressTop + contentHeight
        // A corner radius of half the height rounds each segment's ends into semicircles.
        val radius = contentHeight / 2f

        for (i in 0 until steps) {
            // Segment i starts at the left padding plus i * (space + width). With the numbers above
            // and no padding, i = 2 starts at 2 * (3 + 98) = 202.
            val progressLeft = paddingLeft.toFloat() + (i * (progressSpace + progressWidth))
            val progressRight = progressLeft + progressWidth
            if (i < currentStep) {
                canvas?.drawRoundRect(progressLeft, progressTop, progressRight, progressBottom, radius, radius, progressPaint)
            } else if (i == currentStep) {
                canvas?.drawRoundRect(progressLeft, progressTop, progressRight, progressBottom, radius, radius, backgroundPaint)
                // The fill covers progressWidth * currentStepOffset, so an offset of 0.5 on a 98
                // px segment ends 49 px in.
                canvas?.drawRoundRect(
                    progressLeft,
                    progressTop,
                    progressLeft + (progressWidth * currentStepOffset),
                    progressBottom,
                    radius,
                    radius,
                    progressPaint
                )

            } else {
                canvas?.drawRoundRect(progressLeft, progressTop, progressRight, progressBottom, radius, radius, backgroundPaint)
            }
        }
    }

    private fun Context.color(@ColorRes colorId: Int) = ContextCompat.getColor(this, colorId)
}
