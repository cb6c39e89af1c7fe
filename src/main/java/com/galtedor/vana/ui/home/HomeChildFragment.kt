package com.galtedor.vana.ui.home

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A home tab that works in start/stop terms: the tab starts each time it is shown and stops each
 * time it is hidden. Subscriptions handed to disposeWhenStopFragment end at the next stop.
 */
abstract class HomeChildFragment : HomeBaseFragment() {

    @get:LayoutRes
    protected abstract val layoutResId: Int

    override val layoutRes: Int
        get() = layoutResId

    private var startCount = 0

    private var stopCount = 0

    private val stopDisposables = CompositeDisposable()

    override fun onShown(isChanged: Boolean) {
        super.onShown(isChanged)
        onStartFragment(startCount++ == 0)
    }

    override fun onHidden(isChanged: Boolean) {
        super.onHidden(isChanged)
        onStopFragment(stopCount++ == 0)
    }

    @CallSuper
    open fun onStartFragment(isFirst: Boolean) {
    }

    @CallSuper
    open fun onStopFragment(isFirst: Boolean) {
        stopDisposables.clear()
    }

    fun disposeWhenStopFragment(disposable: Disposable) {
        stopDisposables.add(disposable)
    }

    override fun onDestroy() {
        stopDisposables.dispose()
        super.onDestroy()
    }
}
