/*
 * Draws a ring-shaped countdown: a full circle in the background color, with an arc on top that
 * starts at twelve o'clock and shrinks as offset rises from 0 to 1. The arc uses a solid
 * progressColor, or a top-to-bottom gradient once both progressStartColor and progressEndColor are
 * set and the view has been measured. updateGradient rebuilds that gradient on layout and on every
 * draw. Each setter stores its value, updates the matching Paint and requests a redraw, and init
 * feeds the XML attributes through those setters.
 */
package com.galtedor.vana.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.galtedor.vana.StyleableIds
import com.galtedor.vana.util.display.DisplayUtil

class FlippedCircularProgressBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {

    var strokeWidth: Int = DisplayUtil.dpIntToPx(0)
        set(value) {
            field = value
            progressPaint.strokeWidth = value.toFloat()
            strokeBackgroundPaint.strokeWidth = value.toFloat()
            invalidate()
        }

    var progressColor: Int = 0
        set(value) {
            field = value
            progressPaint.color = value
            // Clearing the shader lets the solid color show; updateGradient puts a gradient back
            // whenever both gradient colors are set.
            progressPaint.shader = null
            progressPaint.isAntiAlias = true
            invalidate()
        }

    var strokeBackgroundColor: Int = 0
        set(value) {
            field = value
            strokeBackgroundPaint.color = value
            strokeBackgroundPaint.shader = null
            invalidate()
        }

    private val progressPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    private val strokeBackgroundPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    var progressStartColor: Int? = null
        set(value) {
            field = value
            updateGradient()
        }
    var progressEndColor: Int? = null
        set(value) {
            field = value
            updateGradient()
        }

    var rotateRight = false
        set(value) {
            field = value
            updateGradient()
        }

    private fun updateGradient() {
        // Until the view is measured, width and height are 0 and the gradient would have no
        // length, so nothing is built; a missing color also keeps the solid paint.
        if (measuredWidth == 0 || measuredHeight == 0 || progressStartColor == null || progressEndColor == null) return

        // reset() also wipes the color, style and stroke width, which is why style, stroke width
        // and anti-aliasing are set again below.
        progressPaint.reset()
        // startX equals endX, so the gradient runs straight down the center from y 0 to the
        // measured height, with startColor at the top.
        val startX = measuredWidth / 2f

        val endX = measuredWidth / 2f

        progressPaint.shader = progressStartColor?.let { startColor ->
            progressEndColor?.let { endColor ->
                LinearGradient(startX, 0f, endX, measuredHeight.toFloat(), startColor, endColor, Shader.TileMode.CLAMP)
            }
        }
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = strokeWidth.toFloat()
        progressPaint.isAntiAlias = true
        postInvalidate()
    }

    var offset: Float = 0f
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * Runs after both paints exist, so the setters called here can touch them; updateGradient
     * returns early at this point because nothing is measured yet.
     */
    init {
        setWillNotDraw(false)
        val a = context.obtainStyledAttributes(attrs, StyleableIds.FlippedCircularProgressBar)
        strokeWidth = a.getDimensionPixelSize(5, DisplayUtil.dpIntToPx(2))
        progressColor = a.getColor(2, 0)
        strokeBackgroundColor = a.getColor(1, 0)
        if ( a.hasValue(4) ) {
            progressStartColor = a.getColor(4, 0)
        }
        if ( a.hasValue(3) ) {
            progressEndColor = a.getColor(3, 0)
        }
        if ( a.hasValue(0) ) {
            rotateRight = a.getBoolean(0, false)
        }
        a.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        updateGradient()

        val hStroke = strokeWidth / 2f

        // The radius is half the width minus half the stroke, so the stroke, which is centered on
        // the path, stays inside the view; the circle follows width only.
        canvas?.drawCircle((width / 2f), (height / 2f), (width / 2f) - hStroke, strokeBackgroundPaint)
        // Start angle 270 is twelve o'clock and a positive sweep turns clockwise; offset 0.25
        // gives -270, three quarters of the ring drawn counterclockwise, or +270 when rotateRight
        // is true.
        val sweepAngle = (if (rotateRight) 360 else -360) * (1 - offset)
        canvas?.drawArc(hStroke, hStroke, width - hStroke, height - hStroke, 270f, sweepAngle, false, progressPaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (measuredWidth == 0 || measuredHeight == 0 || progressEndColor == null || progressStartColor == null) return
        val triangle = measuredWidth.toFloat()
        updateGradient()
    }
}
