/*
 * REPORT_CONFIRM, the only constant, holds the resources for a TwoButtonPopupDialog. Show resolves
 * them through a Context and runs the callback only on the positive click. It then shows the
 * dialog on the given FragmentManager, tagged with the constant's name. The Fragment overload uses
 * the host's context and parent fragment manager.
 */
package com.galtedor.vana.util

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.ui.dialog.TwoButtonPopupDialog

/**
 * Confirmations shown before an action that cannot be undone; the action runs on the positive
 * button only.
 */
enum class ConfirmDialogType(
    @StringRes private val title: Int,
    @StringRes private val content: Int,
    @StringRes private val positiveText: Int,
    @StringRes private val negativeText: Int
) {
    REPORT_CONFIRM(R.string.report_confirm_title, R.string.report_confirm_content, R.string.report_confirm_ok, R.string.confirm_cancel);

    fun show(host: Fragment, onConfirmed: () -> Unit) {
        show(host.requireContext(), host.parentFragmentManager, onConfirmed)
    }

    fun show(context: Context, fragmentManager: FragmentManager, onConfirmed: () -> Unit) {
        TwoButtonPopupDialog().apply {
            // The title is non-null in this enum, so it is always resolved, unlike the nullable
            // title in ConfirmDialog.
            setTitle(context.getString(title))
            setContent(context.getString(content))
            setPositiveText(context.getString(positiveText))
            setNegativeText(context.getString(negativeText))
            listener = object : TwoButtonPopupDialog.Listener {
                override fun onPositiveClick() {
                    onConfirmed()
                }

                // Left empty, so a negative click runs no callback.
                override fun onNegativeClick() {
                }
            }
        }.show(fragmentManager, name)
    }
}
