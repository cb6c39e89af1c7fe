/*
 * Each constant holds the resources for a one-button SinglePopupDialog. Show resolves them through
 * a Context, makes the dialog non-cancelable, runs the callback on the positive click and shows it
 * tagged with the constant's name. One public overload takes a Fragment and uses its parent
 * fragment manager; the other takes a FragmentActivity and uses its support fragment manager. Both
 * default the callback to a no-op.
 */
package com.galtedor.vana.util

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.ui.dialog.SinglePopupDialog

/**
 * One-button notices. They cannot be cancelled, so the callback runs whenever the notice closes.
 */
enum class DialogType(
    @StringRes private val title: Int?,
    @StringRes private val content: Int,
    @StringRes private val positiveText: Int
) {
    ROOTING_PHONE(null, R.string.dialog_rooting_phone, R.string.confirm_ok),
    NEED_UPDATE(R.string.dialog_need_update_title, R.string.dialog_need_update, R.string.dialog_need_update_button),
    GPS_NOT_ENABLED(null, R.string.dialog_gps_not_enabled, R.string.confirm_ok),
    ALREADY_SUBS(null, R.string.billing_result_already_sub, R.string.confirm_ok);

    fun show(host: Fragment, onOk: () -> Unit = {}) {
        show(host.requireContext(), host.parentFragmentManager, onOk)
    }

    fun show(activity: FragmentActivity, onOk: () -> Unit = {}) {
        show(activity, activity.supportFragmentManager, onOk)
    }

    private fun show(context: Context, fragmentManager: FragmentManager, onOk: () -> Unit) {
        SinglePopupDialog().apply {
            // Back presses and outside touches cannot dismiss the dialog, so the positive button
            // is the user's way out and onOk runs on it.
            isCancelable = false
            setTitle(title?.let { context.getString(it) })
            setContent(context.getString(content))
            setPositiveText(context.getString(positiveText))
            listener = object : SinglePopupDialog.Listener {
                override fun onPositiveClick() {
                    onOk()
                }
            }
        }.show(fragmentManager, name)
    }
}
