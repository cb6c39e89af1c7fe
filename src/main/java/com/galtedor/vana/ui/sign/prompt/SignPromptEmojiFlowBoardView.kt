/*
 * Draws stacked horizontal lines of emoji that scroll endlessly, with neighbouring lines moving in
 * opposite directions. onLayout measures every line against the view size and restarts one
 * infinite linear animator. The animator's 0..1 value is stored in offset, and onDraw hands it to
 * each line together with that line's vertical position. Each line shifts by its totalWidth per
 * cycle and draws its emoji sequence twice, so the end of a cycle matches its start. Attaching and
 * detaching the view resume and pause the animator.
 */
package com.galtedor.vana.ui.sign.prompt

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.galtedor.vana.R
import com.galtedor.vana.util.animator.AnimatorUtil.cancelIfRunning
import com.galtedor.vana.util.animator.AnimatorUtil.startIfIdle
import com.galtedor.vana.util.display.DisplayUtil.dpIntToPx
import com.galtedor.vana.util.display.DisplayUtil.spToPx

class SignPromptEmojiFlowBoardView : View {

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    /**
     * A single paint is shared by every line for both measuring and drawing, so measured bounds
     * match the drawn text size.
     */
    private var paint: Paint
    private val bounds: Rect = Rect()
    private var rows: List<EmojiRow> = emptyList()

    init {
        paint = Paint().apply {
            textSize = TEXT_SIZE.toFloat()
            color = ContextCompat.getColor(context, R.color.black)
            style = Paint.Style.FILL
            textAlign = Paint.Align.LEFT
            isAntiAlias = true
        }

        // Builds EMOJI_ROWS.size * 3 = 15 lines, so the five emoji sets repeat three times down
        // the board.
        rows = List(EMOJI_ROWS.size * 3) { createRow(it) }
    }

    private fun createRow(index: Int): EmojiRow {
        // Even indices scroll right and odd ones scroll left, so neighbours move in opposite
        // directions. index % size picks the set: for example, index 7 uses set 2 and scrolls
        // left.
        return if (index % 2 == 0) {
            EmojiRow.RightEmojiRow(
                EMOJI_ROWS[index % EMOJI_ROWS.size]
            )
        } else {
            EmojiRow.LeftEmojiRow(EMOJI_ROWS[index % EMOJI_ROWS.size])
        }
    }

    private fun startAnimation() {
        // Runs on every layout, so any previous animator goes through cancelIfRunning before a new
        // one replaces it.
        animator?.let { cancelIfRunning(it) }

        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = animationDurationMillis
            // Each frame stores the 0..1 fraction and requests a redraw. A non-Float value skips
            // that frame.
            addUpdateListener { setOffset(it.animatedValue as? Float ?: return@addUpdateListener) }
            startIfIdle(this)
        }
    }

    private var offset: Float = 0f
    private var animator: ValueAnimator? = null
    /**
     * postInvalidate schedules onDraw, which reads offset.
     */
    private fun setOffset(value: Float) {
        offset = value
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.let { canvas ->
            rows
                .forEachIndexed { index, row ->
                    val offsetX = START_MARGIN + (STEP * index) + (index * TEXT_SIZE)
                    row.draw(canvas, paint, offset, offsetX)
                }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view with zero width is skipped; the animator itself is first created by onLayout.
        if (width == 0) return
        animator?.resume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pausing keeps the current fraction, so resume continues from the same position.
        animator?.pause()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Bounds are in local coordinates with the origin at the view's top-left corner.
        bounds.set(0, 0, right - left, bottom - top)
        rows.forEach { it.layout(bounds, paint) }

        startAnimation()
    }

    /**
     * Per-line layout state. layout must run before draw, because draw reads emojiBounds, startX,
     * endX, spacing and totalWidth, which layout fills in.
     */
    sealed class EmojiRow(
        protected val emojis: List<String>
    ) {
        protected var startX: Int = 0
            private set
        protected var endX: Int = 0
            private set
        protected var spacing: Int = 0
            private set
        protected var totalWidth: Int = 0
            private set

        protected var emojiBounds: List<Rect> = emptyList()
            private set
        protected var area: Rect = Rect()
            private set

        abstract fun draw(canvas: Canvas, paint: Paint, animation: Float, offsetY: Int)

        /**
         * Order matters: measureEmojis fills emojiBounds, which the start and end margins read,
         * and the spacing result feeds computeWidth.
         */
        fun layout(bounds: Rect, paint: Paint) {
            area.set(bounds)

            val rects = measureEmojis(emojis, paint)

            val spacing = computeSpacing(
                bounds,
                computeStartX(rects),
                computeEndX(rects),
                rects
            )

            computeWidth(
                spacing,
                rects
            )
        }

        private fun measureEmojis(emojis: List<String>, textPaint: Paint): List<Rect> {
            // getTextBounds gives each box relative to the baseline, so top is usually negative.
            emojiBounds = emojis.map { emoji ->
                Rect().apply {
                    textPaint.getTextBounds(emoji, 0, emoji.length, this)
                }
            }

            return emojiBounds
        }

        private fun computeSpacing(
            bounds: Rect,
            startAdd: Int,
            endAdd: Int,
            emoji: List<Rect>
        ): Int {
            // Sums the widths of all emoji but the last and spreads the remaining width over size
            // - 2 gaps. For example, with 4 emoji of 100 px and a 1080 px view, the even-size
            // margins D give (1080 - 2D - 300) / 2. A line with fewer than two emoji throws here.
            val emojiWidthSum = emoji.slice(0 until emoji.size - 1).map { it.width() }
                .reduceOrNull { acc, i -> acc + i } ?: throw UnsupportedOperationException("Empty list can't be reduced.")
            val availableWidth = bounds.width() - startAdd - endAdd
            val interItemCount = emoji.size - 1

            spacing = (availableWidth - emojiWidthSum) / (interItemCount - 1)
            return spacing
        }

        private fun computeWidth(spacing: Int, emoji: List<Rect>) {
            // totalWidth is one period of the pattern: every emoji width plus one spacing per
            // emoji. For example, 4 emoji of 100 px with spacing 50 give 600.
            totalWidth = emoji.map { it.width() }
                .reduceOrNull { acc, i -> acc + i }
                .let {
                    it ?: throw UnsupportedOperationException("Empty list can't be reduced.")
                } + spacing * emoji.size
        }

        private fun computeEndX(rects: List<Rect>): Int {
            // Odd-sized lines use minus half the last emoji's width, e.g. -50 for a 100 px emoji;
            // even-sized lines use DEFAULT_OFFSET. With no rects, the method returns 0 without
            // setting endX.
            endX = if (emojis.size % 2 == 1) {
                (-1 * (rects.lastOrNull()?.width() ?: return 0)) / 2
            } else {
                DEFAULT_OFFSET
            }

            return endX
        }

        private fun computeStartX(rects: List<Rect>): Int {
            // Same rule as computeEndX, applied to the first emoji.
            startX = if (emojis.size % 2 == 1) {
                (-1 * (rects.firstOrNull()?.width() ?: return 0)) / 2
            } else {
                DEFAULT_OFFSET
            }

            return startX
        }

        class LeftEmojiRow(emojis: List<String>) : EmojiRow(emojis) {

            override fun draw(canvas: Canvas, paint: Paint, animation: Float, offsetY: Int) {
                // Starting offset from the bound's left
                val startOffset = startX - spacing - (totalWidth * animation)
                // The pattern starts one spacing before startX and moves left by up to totalWidth
                // as animation goes from 0 to 1.
                var offsetX: Int = startOffset.toInt()

                repeat(emojis.size * 2) { index ->
                    val bound = emojiBounds[index % emojis.size]
                    val emoji = emojis[index % emojis.size]

                    // Each emoji sits one spacing after the previous one's right edge. Drawing the
                    // list twice covers the gap left once the first copy has moved by up to
                    // totalWidth.
                    val left = offsetX + spacing
                    // height - bottom equals -bound.top, so using this as the drawText baseline
                    // puts the glyph's top edge at offsetY.
                    val top = offsetY + (bound.height() - bound.bottom)

                    val right = left + bound.width()
                    val bottom = top + bound.height()

                    offsetX = right
                    // offsetX advances before the visibility check, so skipped emoji still keep
                    // their space; only boxes overlapping the view are drawn.
                    if (!area.intersects(left, top, right, bottom)) return@repeat

                    canvas.drawText(emoji, left.toFloat(), top.toFloat(), paint)
                }
            }
        }

        class RightEmojiRow(emojis: List<String>) : EmojiRow(emojis) {

            override fun draw(canvas: Canvas, paint: Paint, animation: Float, offsetY: Int) {
                // Mirror of the left line: it starts one spacing past the right edge minus endX
                // and moves right by up to totalWidth as animation grows.
                val offset = area.width() - endX + spacing + (totalWidth * animation)
                var offsetX: Int = offset.toInt()

                for (index in 0 until emojis.size * 2) {
                    // Walks the doubled list backwards. For example, with 5 emoji, index 0 gives r
                    // = 9 and i = 4, so the line is placed from right to left.
                    val r = (emojis.size * 2 - 1) - index
                    val i = r % emojis.size

                    val bound = emojiBounds[i]
                    val emoji = emojis[i]

                    // Each emoji ends one spacing before the left edge of the one placed before
                    // it.
                    val left = offsetX - spacing - bound.width()
                    val top = offsetY + (bound.height() - bound.bottom)

                    val right = left + bound.width()
                    val bottom = top + bound.height()

                    offsetX = left
                    // offsetX has already moved, so skipping an off-screen emoji leaves the
                    // positions of the rest unchanged.
                    if (!area.intersects(left, top, right, bottom)) continue

                    canvas.drawText(emoji, left.toFloat(), top.toFloat(), paint)
                }
            }
        }

        companion object {
            /**
             * Margin at both ends of lines with an even number of emoji.
             */
            private val DEFAULT_OFFSET = dpIntToPx(27)
        }
    }

    companion object {
        /**
         * Text size in pixels; it also forms part of the vertical step between lines.
         */
        private val TEXT_SIZE = spToPx(48)
        private val START_MARGIN = dpIntToPx(34)
        private val STEP = dpIntToPx(80)

        private val EMOJI_ROWS: List<List<String>> = listOf(
            // Row 1
            listOf(
                "\uD83C\uDF54",
                "\uD83D\uDC36",
                "\uD83D\uDC40",
                "\uD83D\uDE0F"
            ),
            // Row 2
            listOf(
                "\uD83C\uDF5F",
                "\uD83D\uDECD",
                "\uD83D\uDC44",
                "\uD83C\uDF52",
                "\uD83D\uDCB8"
            ),
            // Row 3
            listOf(
                "\uD83C\uDF35",
                "\uD83D\uDC9C",
                "\uD83D\uDC39",
                "\uD83C\uDF7F"
            ),
            // Row 4
            listOf(
                "\uD83D\uDCA9",
                "\uD83C\uDF0E",
                "\uD83D\uDE28",
                "\uD83E\uDD18",
                "\uD83C\uDF88"
            ),
            // Row 5
            listOf(
                "\uD83E\uDD84",
                "\uD83D\uDC8E",
                "\uD83E\uDD13",
                "\uD83C\uDF49"
            )
        )

        /**
         * Length of one cycle: every line moves by its totalWidth in 7 seconds.
         */
        private const val animationDurationMillis = 7_000L
    }
}
