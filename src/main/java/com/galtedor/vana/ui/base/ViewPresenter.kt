/*
 * Base for presenters that inflate views from a weakly held Context and draw values of T, with
 * empty onAttach and draw hooks for subclasses. Subscriptions registered through track are cleared
 * in onDetach, and the composite stays usable for the next attach.
 */
package com.galtedor.vana.ui.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

abstract class ViewPresenter<T : Any>(context: Context) : ViewRenderer<T> {
    private var disposables = io.reactivex.disposables.CompositeDisposable()
    private val contextRef = WeakReference(context)

    /**
     * Adds the receiver to the current composite and returns it, so the call can end a subscribe
     * chain.
     */
    protected fun io.reactivex.disposables.Disposable.track() = also {
        if (disposables.isDisposed) {
            disposables = io.reactivex.disposables.CompositeDisposable()
        }
        disposables.add(it)
    }

    protected fun inflate2(layoutId: Int) = inflate(layoutId, null)

    protected fun inflateWithParent(layoutId: Int, group: ViewGroup?) = inflate(layoutId, group)

    /**
     * Returns null once the Context has been collected; with a non-null group, the view is
     * attached to it and LayoutInflater returns the group, not the inflated root.
     */
    protected fun inflate(layoutId: Int, group: ViewGroup? = null): View? {
        contextRef.get()?.apply {
            return LayoutInflater.from(this).inflate(layoutId, group)
        }
        return null
    }

    override fun onAttach() {
    }

    override fun draw(value: T) {
    }

    override fun onDetach() {
        disposables.clear()
    }
}
