/*
 * Supplies default messaging for dialog hosts, all routed to the single ToastDisplay the
 * implementer provides. Error and plain messages share the same text path.
 */
package com.galtedor.vana.ui.base

import androidx.annotation.StringRes
import com.galtedor.vana.toast.ToastDisplay

interface DialogHost {
    val sharedDependency: ToastDisplay

    fun toaster(): ToastDisplay = sharedDependency

    /**
     * Resolves the text through the display's context, whereas showToast(Int) passes the id
     * straight to showResource.
     */
    fun showMessageRes(@StringRes messageResId: Int) = showMessage(sharedDependency.context.getString(messageResId))

    fun showErrorMessage(@StringRes resourceId: Int) = showMessageRes(resourceId)

    fun showErrorMessage(message: String) = showMessage(message)

    fun showMessage(message: String) {
        showToast(message)
    }

    fun showToast(message: String) {
        sharedDependency.showText(message)
    }

    fun showToast(@StringRes messageResId: Int) {
        sharedDependency.showResource(messageResId)
    }
}
