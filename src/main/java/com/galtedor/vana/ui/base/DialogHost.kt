package com.galtedor.vana.ui.base

import androidx.annotation.StringRes
import com.galtedor.vana.toast.ToastDisplay

interface DialogHost {
    val sharedDependency: ToastDisplay

    /**
     * Uses the ToastDisplay's context, so it does not need the host's own context.
     */
    fun showMessageResource(@StringRes messageResId: Int) = showMessage(sharedDependency.context.getString(messageResId))

    fun showMessage(message: String) {
        sharedDependency.show(message)
    }
}
