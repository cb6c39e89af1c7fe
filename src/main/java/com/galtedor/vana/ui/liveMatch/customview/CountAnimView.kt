/*
 * Shows a numbered image for counts 1 to 5, animating it in by shrinking and fading. showCount
 * maps the count to a VibeLevel. It hides the image when no level matches, and otherwise sets the
 * drawable and starts two unbound 0-to-1 animators: a 200 ms one that drives scale and a 500 ms
 * one that drives alpha. The animators are kept in fields so cancelAnimations, also called on
 * detach, can stop whichever ones are running.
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
import android.widget.ImageView
import com.daimajia.easing.Skill
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds

class CountAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_count_anim, this)
    }

    /**
     * Returns null for any count without a matching level, such as 0 or 6.
     */
    private fun findLevelByNumber(countNumber: Int): VibeLevel? =
        VibeLevel.values().find { level -> level.number == countNumber }

    /**
     * Only the latest animators are held, and each showCount call overwrites these references.
     */
    private var scaleAnimator: ValueAnimator? = null
    private var fadeAnimator: ValueAnimator? = null

    fun cancelAnimations() {
        scaleAnimator?.cancel()
        fadeAnimator?.cancel()
    }

    fun showCount(count: Int) {
        val level = findLevelByNumber(count)
        // An unknown count only hides the image and starts no animation.
        if (level == null) {
            findViewById<ImageView>(ViewIds.ivCount).visibility = View.GONE
            return
        }
        findViewById<ImageView>(ViewIds.ivCount).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.ivCount).setImageResource(level.resId)
        // ofFloat with no target only produces values, and the update listener applies them to the
        // image.
        scaleAnimator = ObjectAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 200L
            addUpdateListener(CountScaleListener(this, this@CountAnimView))
        }
        scaleAnimator?.start()
        // Running longer than the scale animation, the fade is still in progress for 300 ms after
        // the image has reached its final size.
        fadeAnimator = ObjectAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 500L
            addUpdateListener {
                val alpha = it.animatedValue as Float
                findViewById<ImageView>(ViewIds.ivCount).alpha = alpha
            }
        }
        fadeAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimations()
    }

    // Scales the count image down from 3x to 1x with a cubic easing
    private class CountScaleListener(
        val animator: ValueAnimator,
        val view: CountAnimView
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            // The easing function is built from this animator's 200 ms duration, and the linear
            // fraction is mapped between 3 and 1.
            val scale = Skill.CubicEaseInOut.getMethod(animator.duration.toFloat()).evaluate(value, 3F, 1F)
            view.findViewById<ImageView>(ViewIds.ivCount).scaleX = scale
            view.findViewById<ImageView>(ViewIds.ivCount).scaleY = scale
        }

    }

    /**
     * number is the count matched by findLevelByNumber, and resId is the drawable shown for it.
     */
    enum class VibeLevel(val number: Int, val resId: Int) {
        VIBE_CHECK_NUM_1(1, R.drawable.ic_live_vibe_num_one),
        VIBE_CHECK_NUM_2(2, R.drawable.ic_live_vibe_num_two),
        VIBE_CHECK_NUM_3(3, R.drawable.ic_live_vibe_num_three),
        VIBE_CHECK_NUM_4(4, R.drawable.ic_live_vibe_num_four),
        VIBE_CHECK_NUM_5(5, R.drawable.ic_live_vibe_num_five)
    }
}
