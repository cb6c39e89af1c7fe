/*
 * Base fragment for match screens that turns throttled taps on a subclass-provided view into a
 * click stream and reports each global layout pass of its root view through layoutSubject.
 * onViewCreated registers both the layout listener and the click subscription. onDestroyView
 * unregisters the listener, and the click subscription is disposed on destroy.
 */
package com.galtedor.vana.ui.match

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.BaseFragment
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.util2.throttledClicks
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.processors.PublishProcessor
import timber.log.Timber

abstract class BaseMatchFragment : BaseFragment() {
    /**
     * Both processors are hot, so anything emitted before a subscriber arrives is lost.
     */
    protected val clickSubject = PublishProcessor.create<Unit>()
    protected val layoutSubject = PublishProcessor.create<Unit>()
    /**
     * This is read in onViewCreated, so a subclass must be able to return it by then.
     */
    protected abstract val targetView: View
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * If a subscriber falls behind, only the newest pending click is kept.
     */
    fun clicks(): Observable<Unit> = clickSubject.onBackpressureLatest().toObservable()

    protected fun showMatchToast() {
        showToast(R.string.match_toast_message)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            layoutSubject.onNext(Unit)
        }
        layoutListener = listener
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)

        targetView.throttledClicks().autoDisposeOnDestroy(this).subscribe(
            Consumer { clickSubject.onNext(Unit) },
            Consumer<Throwable>(BaseErrorLogger)
        )

    }

    override fun onDestroyView() {
        layoutListener?.let { listener ->
            val observer = view?.viewTreeObserver
            // Removing a listener from an observer that is no longer alive throws, so this check
            // guards the call.
            if (observer != null && observer.isAlive) {
                observer.removeOnGlobalLayoutListener(listener)
            }
        }
        layoutListener = null
        super.onDestroyView()
    }

    private object BaseErrorLogger : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            Timber.e(p1)
        }
    }
}
