/*
 * Base fragment that inflates the layout named by getLayoutId and exposes a lazily resolved
 * ToastDisplay as sharedDependency. It keeps a composite of subscriptions that is cleared when the
 * view is destroyed.
 */
package com.galtedor.vana.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galtedor.vana.R
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.ui.permission.PermissionChecker
import org.koin.android.ext.android.get

abstract class BaseFragment : Fragment(), DialogHost, androidx.lifecycle.LifecycleOwner {
    abstract fun getLayoutId(): Int

    private val analyticsLazy: Lazy<ToastDisplay> = lazy {
        // Resolved from Koin on the first access of sharedDependency, not at construction.
        get<ToastDisplay>()
    }

    override val sharedDependency: ToastDisplay get() = analyticsLazy.value

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    protected fun showError(e: Throwable) {
        e.message
        showToast(resources.getString(R.string.error_api, e.message))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        // Subscriptions are tied to the view lifetime, and the composite stays usable
        // afterwards, so a recreated view can add new ones.
        disposables.clear()
        super.onDestroyView()
    }

    protected fun checkPermission(requestCode: Int, permission: String, onGranted: (() -> Unit)? = null, onDenied: (() -> Unit)? = null) {
        // Does nothing while the fragment has no activity; neither callback is invoked then.
        activity?.apply {
            PermissionChecker.checkPermission(this, permission, requestCode, onGranted, onDenied)
        }
    }

    /**
     * Returns the same disposable so a caller can register it and keep it in one expression.
     */
    protected fun addDisposable(disposable: io.reactivex.disposables.Disposable): io.reactivex.disposables.Disposable = disposable.also { disposables.add(it) }
}
