package com.galtedor.vana.ui.home.aiDiscover.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.daimajia.easing.Skill
import com.galtedor.vana.R
import com.galtedor.vana.util.animator.AnimatorUtil
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

class AiDiscoverLaser @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val laserDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.ai_discover_laser)
    private val laserBounds = Rect()

    private lateinit var laserAnimator: ValueAnimator

    init {
        setupAnimator()
    }

    private fun setupAnimator() {
        laserAnimator = ValueAnimator.ofFloat(PROGRESS_RANGE.start, PROGRESS_RANGE.endInclusive).apply {
            duration = 800L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            setEvaluator(Skill.SineEaseInOut.getMethod(duration.toFloat()))
            addUpdateListener {
                (it.animatedValue as? Float)?.let { value ->
                    updateLaser(value)
                }
            }
        }
    }

    private fun updateLaser(value: Float) {
        // Skips updates before layout and for values outside 0..1. Outside that range the chord
        // formula below would give a negative square root argument.
        if (width == 0 || height == 0 || !PROGRESS_RANGE.contains(value)) {
            return
        }
        laserDrawable?.run {
            val drawableHeight = intrinsicHeight
            // Size of the content area inside the paddings
            val availableHeight = height - paddingTop - paddingBottom
            val availableWidth = width - paddingStart - paddingEnd

            // Center coordinates
            val vPos = value * (availableHeight + drawableHeight) - (drawableHeight / 2f)
            val hCenter = availableWidth / 2f
            val vCenter = availableHeight / 2f
            // Squared half chord of the circle at the laser's height
            val radius = min(hCenter, vCenter)
            // Circle equation: half-chord² = r² − (c − y)², with c the circle's vertical centre and
            // y the laser height. Example: r = 100, c = 100 and y = 100 give 10000, so the width is
            // 200. Outside the circle the result is held at 0.
            val strokeArcHorizontalRadius = (radius * radius - (vCenter - (value * availableHeight)).pow(2f)).coerceAtLeast(0f)
            val strokeWidth = sqrt(strokeArcHorizontalRadius) * 2f

            val top = vPos + paddingTop - (drawableHeight / 2f)
            val bottom = vPos + paddingTop + (drawableHeight / 2f)
            // The chord is centred on the circle's centre at paddingStart + hCenter, the content
            // centre.
            val start = paddingStart + hCenter - (strokeWidth / 2f)
            val end = start + strokeWidth
            laserBounds.set(start.toInt(), top.toInt(), end.toInt(), bottom.toInt())
            this.bounds = laserBounds
            postInvalidate()
        }
    }

    fun stopLaser() {
        AnimatorUtil.cancelIfRunning(laserAnimator)
        // Collapses the laser to the top edge with zero width after the animation stops.
        updateLaser(0f)
    }

    fun startLaser() {
        AnimatorUtil.startIfIdle(laserAnimator)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AnimatorUtil.cancelIfRunning(laserAnimator)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return

        laserDrawable?.run { draw(canvas) }
    }

    private companion object {
        val PROGRESS_RANGE = 0F..1F
    }
}
