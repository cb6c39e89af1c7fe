/*
 * Each constant holds the string resources for one two-button confirmation. Show resolves them
 * through a Context and opens a ConfirmPopup on the given FragmentManager. The Fragment overloads
 * use the host's context and parent fragment manager. The overload without a cancel callback
 * passes an empty one, so every path ends in the private show. Each popup is tagged with its
 * constant's name.
 */
package com.galtedor.vana.util

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.ui.dialog.ConfirmDialog as ConfirmPopup

/**
 * Two-button confirmations. The positive button runs the callback; the negative one only closes,
 * unless a cancel callback is given.
 */
enum class ConfirmDialog(
    @StringRes private val title: Int?,
    @StringRes private val content: Int,
    @StringRes private val positiveText: Int,
    @StringRes private val negativeText: Int
) {
    /**
     * A null title reaches the popup as null instead of being resolved as a resource.
     */
    DISCARD_CONTENT_EDIT(null, R.string.confirm_discard_content_edit, R.string.confirm_discard, R.string.confirm_cancel),
    LIVE_CAMERA_PERMISSION(
        R.string.confirm_live_camera_permission_title,
        R.string.confirm_live_camera_permission,
        R.string.confirm_settings,
        R.string.confirm_cancel
    ),
    DELETE_ACCOUNT(R.string.confirm_delete_account_title, R.string.confirm_delete_account, R.string.confirm_delete, R.string.confirm_cancel),
    LOGOUT(null, R.string.confirm_logout, R.string.confirm_logout_button, R.string.confirm_cancel),
    GOOGLE_LOGIN(null, R.string.confirm_google_login, R.string.confirm_ok, R.string.confirm_google_login_button);

    fun show(host: Fragment, onConfirmed: () -> Unit) {
        // requireContext throws while the fragment is not attached, so call this only when the
        // host is added.
        show(host.requireContext(), host.parentFragmentManager, onConfirmed)
    }

    fun show(host: Fragment, okListener: () -> Unit, cancelListener: () -> Unit) {
        show(host.requireContext(), host.parentFragmentManager, okListener, cancelListener)
    }

    fun show(context: Context, fragmentManager: FragmentManager, onConfirmed: () -> Unit) {
        // The empty lambda gives the negative click no extra action of its own.
        show(context, fragmentManager, onConfirmed, {})
    }

    private fun show(context: Context, fragmentManager: FragmentManager, onPositive: () -> Unit, onNegative: () -> Unit) {
        ConfirmPopup().apply {
            setTitle(title?.let { context.getString(it) })
            setContent(context.getString(content))
            setPositiveText(context.getString(positiveText))
            setNegativeText(context.getString(negativeText))
            listener = object : ConfirmPopup.ConfirmDialogListener {
                override fun onPositiveClick() {
                    onPositive()
                }

                override fun onNegativeClick() {
                    onNegative()
                }
            }
        }.show(fragmentManager, name)
    }
}
