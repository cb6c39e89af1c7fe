/*
 * Variant of the match card dialog that uses the NoBgDialog style and, on Android 6.0 and newer,
 * gives the dialog window a white status bar with dark icons. Creating the dialog, binding the
 * match and running the slide animation all come from MatchCardDialog.
 */
package com.galtedor.vana.ui.match

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.model.chat.ChatRoomModel

class FullScreenMatchDialog : MatchCardDialog() {
    companion object {
        fun show(manager: FragmentManager, model: ChatRoomModel) {
            val dialog = FullScreenMatchDialog()
            dialog.match = model
            dialog.showDialog(manager)
        }
    }

    private fun applyLightStatusBar() {
        // Dark status bar icons need API 23 (M), so older versions keep the default bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        dialog?.window?.apply {
            decorView?.let { decorView ->
                dialog?.window?.let {
                    it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    it.statusBarColor = Color.WHITE
                    // This assignment replaces any other system UI flags already set on the decor
                    // view.
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it must be chosen before the dialog itself is
        // created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NoBgDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyLightStatusBar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
