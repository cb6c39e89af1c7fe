/*
 * Base fragment that ties Rx subscriptions to visibility: it binds them when the fragment starts
 * or is unhidden, and clears them when it stops, is hidden or loses its view. onStart, onStop and
 * onHiddenChanged all lead into onShown and onHidden, whose isChanged flag tells a hide or show
 * switch apart from a start or stop. Two composites split the work. The visible-time one is
 * cleared on every hide or stop, while the one filled by addDisposable survives a stop and is
 * cleared only on a real hide or view teardown. Subclasses override the update hooks to render
 * HyperMatch state and progress.
 */
package com.galtedor.vana.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.ui.base.DialogHost
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.rx.observeOnMainThread
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import org.koin.android.ext.android.inject

@Suppress("SpellCheckingInspection")
abstract class HomeBaseFragment : Fragment(), LifecycleOwner, DialogHost {

    /**
     * Subclasses supply the layout that onCreateView inflates.
     */
    @LayoutRes
    protected open val layoutRes: Int = 0

    /**
     * Subscriptions made while the view is shown to the user. Cleared in [onHidden] and [onDestroyView].
     */
    private var disposables = CompositeDisposable()

    /**
     * Subscriptions cleared only when the fragment itself becomes hidden.
     */
    private var hiddenDisposables = CompositeDisposable()

    /**
     * Both are resolved lazily through Koin on first access.
     */
    override val sharedDependency: ToastDisplay by inject()
    private val inventoryRepository: ItemStatusStore by inject()

    /**
     * Runs on every onShown, so each show creates fresh subscriptions after onHidden has cleared
     * the previous ones.
     */
    private fun bindAll() {
        bindHyperMatchState()
        bindHyperMatchProgress()
    }

    /**
     * combineLatest emits only once both streams have produced a value, then again on each change.
     * Example: a count of 30 and a duration of 120 give 30 / 120 = 0.25, which is inverted to
     * 0.75.
     */
    private fun bindHyperMatchProgress() {
        // Progress is one minus the ratio of the first duration to the second.
        Observable.combineLatest(
            inventoryRepository.getCount(InventoryItemType.HyperMatch)
                .map(HyperMatchCountToFloat)
                .distinctUntilChanged(),
            inventoryRepository.getDuration(InventoryItemType.HyperMatch)
                .map(InventoryCountToFloat)
                .distinctUntilChanged(),
            HyperMatchProgressCombiner)
            .map(ProgressInverter)
            .distinctUntilChanged()
            .observeOnMainThread()
            .autoDisposeOnStop(this)
            .subscribe(::updateHyperMatchProgress)
            .autoDispose()
    }

    private object HyperMatchCountToFloat : Function<Long, Float> {
        override fun apply(total: Long) = total.toFloat()
    }

    private object InventoryCountToFloat : Function<Long, Float> {
        override fun apply(total: Long) = total.toFloat()
    }

    private object HyperMatchProgressCombiner : BiFunction<Float, Float, Float> {
        override fun apply(remaining: Float, total: Float) = remaining / total
    }

    private object ProgressInverter : Function<Float, Float> {
        override fun apply(progress: Float) = 1f - progress
    }

    private fun bindHyperMatchState() {
        inventoryRepository.hasItem(InventoryItemType.HyperMatch)
            .observeOnMainThread()
            .autoDisposeOnStop(this)
            .subscribe(::updateHyperMatchState)
            .autoDispose()
    }

    protected open fun updateHyperMatchProgress(progress: Float) {}

    protected open fun updateHyperMatchState(isActive: Boolean) {}

    /**
     * Adding to a disposed CompositeDisposable would dispose the new item at once, so a fresh
     * composite replaces it first.
     */
    protected fun Disposable.autoDispose(): Disposable {
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
        disposables.add(this)
        return this
    }

    /**
     * Goes to hiddenDisposables, so the subscription outlives onStop and ends only on a hide
     * change or onDestroyView.
     */
    protected fun addDisposable(disposable: Disposable): Disposable {
        hiddenDisposables.add(disposable)
        return disposable
    }

    @CallSuper
    open fun onShown(isChanged: Boolean) {
        bindAll()
    }

    @CallSuper
    open fun onHidden(isChanged: Boolean) {
        disposables.clear()
        if (isChanged) {
            hiddenDisposables.clear()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onDestroyView() {
        disposables.clear()
        hiddenDisposables.clear()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The second branch covers every non-hidden case, so an unhide always calls onShown(true).
        when {
            hidden -> onHidden(true)
            hidden.not() -> onShown(true)
        }
    }

    override fun onStart() {
        super.onStart()
        // Hidden fragments skip binding here and bind later through onHiddenChanged when they are
        // shown.
        if (isAdded && isHidden.not()) {
            onShown(false)
        }
    }

    override fun onStop() {
        super.onStop()
        if (isAdded && isHidden.not()) {
            onHidden(false)
        }
    }
}
