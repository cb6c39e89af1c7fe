/*
 * Shows a horizontal upload bar whose filled share equals progress. Setting progress shows or
 * hides the view, redraws it, and arms or cancels a delayed hide. The view is visible for any
 * non-zero value. At exactly 1, a 500 ms timer sets it to GONE unless a later value or detachment
 * disposes the timer first.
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
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

class UploadProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {

    private var timerDisposable: Disposable? = null

    private val paint = Paint()
    var progress: Float = 0f
        set(value) {
            field = value
            applyProgress(value)
        }

    init {
        // Assigning through the setter, unlike the field initializer, runs applyProgress, so the
        // view starts out GONE.
        progress = 0f
    }

    // Hides the bar shortly after the upload has completed.
    private fun scheduleHide() {
        // Disposing first keeps at most one hide pending.
        timerDisposable?.dispose()
        timerDisposable = Observable.timer(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        visibility = View.GONE
                    }, Timber::e)
    }

    private fun Context.color(@ColorRes resId: Int) = ContextCompat.getColor(this, resId)

    private fun updateTimer(progress: Float) {
        // Only an exact 1f starts the hide; any other value, 0 included, cancels a pending one.
        if (progress == 1f) {
            scheduleHide()
        } else {
            timerDisposable?.dispose()
        }
    }

    private fun applyProgress(progress: Float) {
        visibility = if (progress != 0f) View.VISIBLE else View.GONE

        invalidate()

        updateTimer(progress)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing here stops a pending hide from touching a view that has left the window.
        timerDisposable?.dispose()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()
        paint.color = context.color(R.color.whisper)
        canvas?.drawRect(0f, 0f, width, height, paint)
        paint.color = context.color(R.color.pink)
        // Progress is not clamped; with a width of 200 and progress 0.4, the pink fill ends at x
        // 80 over the full whisper background.
        canvas?.drawRect(0f, 0f, width * progress, height, paint)
    }

    private companion object

}
