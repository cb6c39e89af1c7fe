/*
 * Advances a RecyclerView that uses a LinearLayoutManager by one item per timer tick,
 * smooth-scrolling from the first visible position to the next and wrapping inside a range. attach
 * stores weak references, the interval and the range. startScrolling subscribes to a main-thread
 * timer stream that maps each tick to a target position. stop disposes the subscription.
 */
package com.galtedor.vana.ui.fade

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSmoothScroller
import com.galtedor.vana.rx.RxUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import timber.log.Timber

open class AutoScroller {

    /**
     * Held weakly, so the scroller does not keep the view or its context reachable; once they are
     * cleared, the getters yield null and scrolls are skipped.
     */
    private var recyclerRef: WeakReference<RecyclerView>? = null
    private var contextRef: WeakReference<Context>? = null

    private var intervalMillis: Long = 8000L
    protected var range: IntRange = IntRange.EMPTY
    private var subscription: Disposable? = null

    private val layoutManager: LinearLayoutManager?
        get() = recyclerRef?.get()?.layoutManager as? LinearLayoutManager

    private val currentPosition: Int
        get() = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION

    private val positionStream: Observable<Int>
        get() = RxUtils
                .observeOnMainThread(
                        Observable.interval(intervalMillis, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.computation()))
                .map { currentPosition }
                .filter { it != RecyclerView.NO_POSITION }
                .map {
                    // EMPTY means the range is not yet known, as when start passes it. It is then
                    // filled from the item count on the first tick and kept afterwards.
                    if (range == IntRange.EMPTY) {
                        range = computeRange()
                    }
                    nextPosition(range, it)
                }

    fun attach(recyclerView: RecyclerView, intervalMillis: Long, range: IntRange) {
        recyclerRef = WeakReference<RecyclerView>(recyclerView)
        contextRef = WeakReference(recyclerView.context)
        this.range = range
        this.intervalMillis = intervalMillis
    }

    fun startScrolling(): Disposable {
        // Disposing the previous subscription first keeps a second call from leaving an earlier
        // timer driving scrolls; errors are only logged.
        stop()
        subscription = RxUtils.observeOnMainThread(positionStream).subscribe({ scrollTo(it) },
                Timber::i)
        return subscription!!
    }

    fun stop() {
        if (subscription != null) {
            subscription!!.dispose()
        }
    }

    protected fun computeRange(): IntRange {
        // Yields 0 until the value itemCount returns, or EMPTY when no layout manager is attached.
        return layoutManager?.itemCount?.let { 0 until it } ?: IntRange.EMPTY
    }

    /**
     * Wraps to the range start when the next index falls outside it: for range 0..4, position 4
     * gives 5, which is not contained, so 0 is returned, while position 2 returns 3.
     */
    protected fun nextPosition(currentRange: IntRange, currentPosition: Int): Int {
        val nextPos = currentPosition + 1
        return if (!currentRange.contains(nextPos)) {
            currentRange.first
        } else nextPos
    }

    private fun scrollTo(position: Int) {
        layoutManager?.let { lm ->
            contextRef?.get()?.let { ctx ->
                lm.startSmoothScroll(LinearSmoothScroller(ctx).apply { setTargetPosition(position) })
            }
        }
    }

    fun start(recycler: RecyclerView) {
        start(recycler, 8000)
    }

    fun start(recycler: RecyclerView, intervalMillis: Long) {
        attach(recycler, intervalMillis, IntRange.EMPTY)
    }

}
