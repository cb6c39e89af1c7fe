/*
 * Wraps RxBinding click streams with throttling and main-thread delivery, and offers bulk alpha
 * and visibility setters for several views. subscribeThrottledClicks is the core: the listener and
 * Of-suffixed variants delegate to it. It binds the subscription to the hosting lifecycle when the
 * view's context is a LifecycleOwner.
 */
package com.galtedor.vana.util2

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.galtedor.vana.rx.RxUtils
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * throttleFirst lets the first click through, then drops further clicks for 500 ms. Three taps at
 * 0, 200 and 600 ms yield clicks at 0 and 600.
 */
fun View.throttledClicks(): Observable<Unit> = RxUtils.observeOnMainThread(this.clicks()
        .throttleFirst(500, TimeUnit.MILLISECONDS))

fun View.throttledClicks(intervalMillis: Long): Observable<Unit> = RxUtils.observeOnMainThread(this.clicks()
        .throttleFirst(intervalMillis, TimeUnit.MILLISECONDS))

/**
 * With no views passed, nothing happens.
 */
fun setAlphaAll(alpha: Float, vararg views: View) {
    views.forEach {
        it.alpha = alpha
    }
}

/**
 * A null listener still subscribes and throttles clicks, but nothing is invoked.
 */
fun View.setThrottledClickListener(listener: View.OnClickListener?): Disposable {
    return subscribeThrottledClicks {
        listener?.onClick(it)
    }
}

fun View.subscribeThrottledClicks(callback: (clickedView: View) -> Unit): Disposable {
    val view: View = this
    val clicks: Observable<View> = RxUtils.observeOnMainThread(
            view.clicks()
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .map { view }
    )
    // A view hosted by a lifecycle owner is unsubscribed when the owner is destroyed.
    val owner = view.context as? LifecycleOwner
    // Only a context that is itself a LifecycleOwner gets automatic disposal. Otherwise the caller
    // must dispose the returned Disposable to stop listening.
    val disposable: Disposable = if (owner != null) {
        RxUtils.autoDisposeOnDestroy(clicks, owner).subscribe(callback::invoke)
    } else {
        clicks.subscribe(callback::invoke)
    }

    return disposable
}

/**
 * The value is assigned unchecked, so callers should pass View.VISIBLE, INVISIBLE or GONE.
 */
fun setVisibilityAll(visibility: Int, vararg views: View) {
    views.forEach {
        it.visibility = visibility
    }
}

/**
 * False hides the views with GONE, which also frees their layout space, rather than INVISIBLE.
 */
fun setVisibleOrGone(visible: Boolean, vararg views: View) {
    views.forEach {
        when (visible) {
            true -> it.visibility = View.VISIBLE
            else -> it.visibility = View.GONE
        }
    }
}

/**
 * JvmName avoids a JVM signature clash with the extension version.
 */
@JvmName("setThrottledClickListenerOf")
fun setThrottledClickListener(view: View, listener: View.OnClickListener?): Disposable = view.setThrottledClickListener(listener)

@JvmName("subscribeThrottledClicksOf")
fun subscribeThrottledClicks(view: View, callback: (clickedView: View) -> Unit): Disposable = view.subscribeThrottledClicks(callback)
