/*
 * Runs a countdown that grows a curtain one segment per tick and deepens its alpha. startCountdown
 * publishes one timer stream to two subscribers, one that animates the width and one that sets
 * alpha, and tells the listener about each tick first. The animator for the final tick reports
 * onFinished unless it was cancelled. The view is a Disposable: dispose, which also runs on
 * detach, stops the timer and the current width animation.
 */
package com.galtedor.vana.ui.liveMatch.customview

import android.animation.Animator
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
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CurtainPinkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), Disposable {

    private var widthAnimator: ValueAnimator? = null
    var onCurtainListener: CurtainListener? = null
    private val disposables = CompositeDisposable()
    /**
     * Defaults to 30 and is replaced by startCountdown, which sets both the tick count and the
     * segment width.
     */
    private var tickSize: Int = 30

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pink_curtain, this)
    }

    /**
     * Integer division, so a 900 px view with 30 ticks gives 30 px segments.
     */
    internal fun getSegmentWidth() = (width / tickSize)

    internal fun setCurtainWidth(width: Float) {
        if (width < 0) return
        findViewById<View>(ViewIds.curtain).layoutParams.also {
            it.width = width.toInt()
            findViewById<View>(ViewIds.curtain).layoutParams = it
        }
    }

    private fun animateCurtain(it: Int) {
        ObjectAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = getDuration()
            addUpdateListener(PinkCurtainUpdateListener(this, this@CurtainPinkView, it))
            // Only the last tick reports the end of the countdown
            if (tickSize - it == 1) {
                addListener(object : Animator.AnimatorListener {
                    // Android calls onAnimationEnd after onAnimationCancel as well, so this flag
                    // keeps a cancelled final tick from reporting onFinished.
                    private var cancelled = false

                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        if (!cancelled) onCurtainListener?.onFinished()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        cancelled = true
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
            }
        }.also {
            widthAnimator = it
        }
        widthAnimator?.start()
    }

    // Interval between two ticks in milliseconds
    private fun getDuration() = ((tickSize.toFloat() * 1000L) / tickSize).toLong()

    private fun updateAlpha(it: Int) {
        val startAlpha = 0.3F
        val endAlpha = 0.6F
        // With 30 ticks, tick 15 gives 0.3 + 0.01 * 15 = 0.45, and the last tick, 29, gives 0.59.
        val calculatedAlpha = startAlpha + ((endAlpha - startAlpha) / tickSize) * it
        findViewById<View>(ViewIds.curtain).alpha = calculatedAlpha
    }

    private class PinkCurtainUpdateListener(
        val animator : ValueAnimator,
        val view: CurtainPinkView,
        private val index: Int
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            // The width is index segments plus the eased fraction of one more, so with 30 px
            // segments and index 4 it is 120 plus 30 times the factor.
            val factor = Skill.ElasticEaseOut.getMethod(animator.duration.toFloat()).evaluate(value, 0F, 1F)
            val multipliedSegment = view.getSegmentWidth() * factor
            val curtainWidth = multipliedSegment + view.getSegmentWidth() * index
            view.setCurtainWidth(curtainWidth)
        }
    }

    fun startCountdown(tick: Int?) {
        // A null tick count falls back to 30.
        tickSize = tick ?: 30
        // The zero initial delay fires the first tick at once, and take limits the ticks to values
        // 0 through tickSize - 1. doOnNext reports them to the listener as 1-based, runs once per
        // tick on the main thread before either subscriber, and publish shares a single timer
        // between both subscribers.
        val countDownTimer = Observable.interval(0, getDuration(), TimeUnit.MILLISECONDS)
            .take(tickSize.toLong())
            .map { it.toInt() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onCurtainListener?.onTick(it + 1, tickSize) }
            .publish()
        countDownTimer.subscribe {
            animateCurtain(it)
        }.also {
            disposables.add(it)
        }
        countDownTimer.subscribe {
            updateAlpha(it)
        }.also {
            disposables.add(it)
        }
        // Both subscribers attach before connect starts the timer, so neither misses the immediate
        // first tick, and the connection is tracked so dispose can stop it.
        countDownTimer.connect().also {
            disposables.add(it)
        }
    }

    /**
     * Once the CompositeDisposable is disposed, anything added later is disposed at once, so a
     * later startCountdown on this view would run nothing.
     */
    override fun dispose() {
        disposables.dispose()
        widthAnimator?.cancel()
    }

    override fun isDisposed(): Boolean = disposables.isDisposed

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dispose()
    }

    interface CurtainListener {
        /**
         * current runs from 1 to totalCount, the number of ticks for this countdown.
         */
        fun onTick(current: Int, totalCount: Int)
        fun onFinished()
    }


}
