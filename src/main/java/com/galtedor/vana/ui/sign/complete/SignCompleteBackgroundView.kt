/*
 * Animates hearts drifting down the view. A repeating one-second ValueAnimator drives it: its
 * start and repeat callbacks add a rotated, randomly chosen heart page, and its update callback
 * stores the cycle fraction and requests a redraw. onDraw uses that fraction to place every kept
 * page, layout restarts the animation, and detaching cancels it and drops the pages.
 */
package com.galtedor.vana.ui.sign.complete

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.galtedor.vana.R
import com.galtedor.vana.util.animator.AnimatorUtil
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.random.Random

/**
 * Show up the heart animation background like that
 *
 *       <3 random heart A
 *      <3  random heart B
 *      <3  random heart A
 *      <3  random heart C
 *      <3  random heart D
 *    <3    random heart E
 */
class SignCompleteBackgroundView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val firstBitmap = BitmapFactory.decodeResource(resources, R.drawable.edit_bg_heart_1)
    private val secondBitmap = BitmapFactory.decodeResource(resources, R.drawable.edit_bg_heart_2)

    /**
     * Maps a page index to (left x, rotated bitmap); listeners write it while onDraw iterates, and
     * iteration tolerates keys removed mid-loop.
     */
    private val pages = ConcurrentHashMap<Int, Pair<Int, Bitmap>>()

    private var animator: ValueAnimator? = null
    /**
     * Only ever grows and is not reset on detach or restart, so a restarted animation replaces the
     * entry at the current index.
     */
    private var pageIndex = 0

    private var currentOffset = 0F

    private fun addPage(index: Int) {
        // At most four pages are kept: adding index 6 drops index 2, leaving 3 to 6.
        if (index >= 4) {
            pages.remove(index - 4)
        }

        val bitmap = rotateBitmap(randomBitmap(), randomRotation())
        // The random x is the heart's centre: with a 100-pixel-wide rotated bitmap, x 500 gives
        // left 450.
        pages[index] = Pair(randomXOffset() - bitmap.width / 2, bitmap)
    }

    private fun randomRotation(): Float {
        return (0..360).random().toFloat()
    }

    private fun randomBitmap(): Bitmap {
        // Each call seeds a new Random from the current millisecond; an even value picks the first
        // heart.
        val useFirst = (abs(Random(System.currentTimeMillis()).nextInt()) % 2 == 0)

        return if (useFirst) firstBitmap else secondBitmap
    }

    private fun randomXOffset(): Int {
        return (0..width).random()
    }

    private fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }

    private fun startAnimation() {
        animator?.let { AnimatorUtil.cancelIfRunning(it) }

        val animator = ValueAnimator.ofFloat(0F, 1F).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE

            // The start callback adds the first page; the repeat callback below advances pageIndex
            // and adds the next page once per cycle.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {
                    addPage(pageIndex)
                }
            })

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    pageIndex++
                    addPage(pageIndex)
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })

            addUpdateListener { animation ->
                (animation.animatedValue as? Float)?.let { value ->
                    setCurrentOffset(value)
                }
            }
        }

        AnimatorUtil.startIfIdle(animator)
        this.animator = animator
    }

    private fun setCurrentOffset(value: Float) {
        currentOffset = value
        postInvalidateOnAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        animator?.let { AnimatorUtil.cancelIfRunning(it) }
        pages.clear()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        startAnimation()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        pages.keys.forEach { index ->
            val page = pages[index] ?: return@forEach
            val left = page.first
            val drawable = page.second

            // At offset 1 the index is lowered by one, so (P-1-i)·h/4 + h/4 equals (P-i)·h/4, the
            // same position a page gets at offset 0 with pageIndex P.
            val pIndex = if (currentOffset == 1F) pageIndex - 1 else pageIndex

            // y is the bitmap's top, so its bottom edge sits at (pIndex-index) quarter heights
            // plus the cycle's share of one quarter: with height 800, a page two behind at offset
            // 0.5 ends at 400 + 100 = 500.
            val y = (pIndex - index) * height / 4 + (height / 4) * currentOffset - drawable.height

            canvas?.drawBitmap(drawable, left.toFloat(), y, null)
        }
    }
}
