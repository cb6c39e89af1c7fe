/*
 * Draws an inner curtain whose width moves in tenths of this view's width. changeColor sets the
 * curtain background from colors[index], then starts a 700 ms animator whose listener sets the
 * width to index segments plus an elastic-eased fraction of one more segment. colors must be
 * assigned before changeColor is called. cancelAnimation stops the most recent animator.
 */
package com.galtedor.vana.ui.liveMatch.customview

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.daimajia.easing.Skill
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds

class CurtainColorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var colorAnimator: ValueAnimator? = null

    /**
     * Holds resource ids looked up by position in changeColor; reading it before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var colors: Array<Int>

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_curtain, this)
    }

    /**
     * Uses integer division, so a width of 1005 px gives segments of 100 px, and the result is 0
     * before layout.
     */
    internal fun getSegmentWidth() = (getViewWidth() / 10)

    internal fun setCurtainWidth(width: Float) {
        // Negative widths, which the easing can produce, are ignored and leave the previous width
        // in place.
        if (width < 0) return
        findViewById<View>(ViewIds.curtain).layoutParams.also {
            it.width = width.toInt()
            findViewById<View>(ViewIds.curtain).layoutParams = it
        }
    }

    private fun getViewWidth() = width

    fun changeColor(index: Int) {
        // An index outside colors throws before any animation starts.
        findViewById<View>(ViewIds.curtain).setBackgroundResource(colors[index])
        ObjectAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 700L
            addUpdateListener(ColorCurtainListener(this, this@CurtainColorView, index))
        }.also {
            colorAnimator = it
        }
        colorAnimator?.start()
    }

    fun cancelAnimation() {
        colorAnimator?.cancel()
    }

    // Widens the curtain to the given segment index with an elastic easing
    private class ColorCurtainListener(
        val animator: ValueAnimator,
        val view: CurtainColorView,
        val index: Int
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            val factor = Skill.ElasticEaseOut.getMethod(animator.duration.toFloat()).evaluate(value, 1F, 0F)
            // With 100 px segments and index 3, the width is 300 plus 100 times the eased factor,
            // so it stays near the 300 to 400 px range.
            val multipliedSegment = view.getSegmentWidth() * factor
            val colorCurtainWidth = multipliedSegment + view.getSegmentWidth() * index
            view.setCurtainWidth(colorCurtainWidth)
        }

    }


}
