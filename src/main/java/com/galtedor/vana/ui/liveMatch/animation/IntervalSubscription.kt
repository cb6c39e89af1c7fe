package com.galtedor.vana.ui.liveMatch.animation

import com.galtedor.vana.util2.NumberUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Emits an alpha value every 100 ms, alternating between 1f and 0.5f, until disposed.
 */
class IntervalSubscription: Disposable {
    private var subscription: Disposable? = null

    fun subscribe(function: (value: Float) -> Unit) {
        // Calling subscribe again disposes the earlier Disposable before replacing it.
        subscription?.dispose()
        subscription = Observable.interval(100, TimeUnit.MILLISECONDS)
            // Zero base index 인 경우 아래와 같다
            // Index 0은 보이도록, index 1은 보이지 않으도록, index 2는 보이도록 필터
            .map(VisibleIntervalFilter)
            // 보이는 항목은 alpha를 1f, 보이지 않을 항목은 alpha를 0.5f로 다시 필터
            .map(AlphaMapper)
            .subscribe(IntervalConsumer(function), BubbleConsumer(ErrorLogFunction))
    }

    override fun dispose() {
        subscription?.dispose()
    }

    override fun isDisposed(): Boolean {
        // Returns true before subscribe has been called, when there is no subscription yet.
        return subscription?.isDisposed ?: true
    }

    object VisibleIntervalFilter : Function<Long, Boolean> {
        override fun apply(t: Long): Boolean {
            // Odd ticks return true. The tick count is narrowed to Int before the parity check.
            return NumberUtil.isOdd(t.toInt())
        }
    }

    class IntervalConsumer<T>(private val function: (value: Float) -> Unit) : Consumer<T> {
        override fun accept(t: T) {
            // The value reaching here is the Float produced by AlphaMapper, so the cast matches
            // this chain.
            function(t as Float)
        }
    }

    object AlphaMapper : Function<Boolean, Float> {
        override fun apply(t: Boolean): Float {
            return when (t) {
                // Odd ticks (true) are dimmed to 0.5f and even ticks, starting with tick 0, stay
                // at 1f.
                true -> 0.5f
                false -> 1f
            }
        }
    }

    object ErrorLogFunction : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            Timber.e(p1)
        }
    }
}
