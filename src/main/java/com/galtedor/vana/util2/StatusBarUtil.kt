package com.galtedor.vana.util2

import android.graphics.Color
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

object StatusBarUtil {

    /**
     * Lets the dialog window draw behind a transparent status bar. Does nothing before the dialog
     * has a window.
     */
    @JvmStatic
    fun styleDialogStatusBar(dialogFragment: DialogFragment) {
        dialogFragment.dialog?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }
    }
}
