/*
 * A slide-up confirmation for matching out: cancel only dismisses, while continue runs the
 * callback stored by the companion show and then dismisses. The dialog is shown through the given
 * manager under its own tag, and nothing is shown when that manager is null.
 */
package com.galtedor.vana.ui.chat.consumer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.util2.subscribeThrottledClicks

class MatchOutDialog : BaseSlideUpDialogFragment() {
    companion object {
        fun show(continueAction: () -> Unit, manager: FragmentManager?) {
            val dialog = MatchOutDialog()
                .apply {
                    this@apply.continueAction = continueAction
                }
            dialog.showDialog(manager)
        }
    }

    /**
     * This is nullable and set only by show or the caller. When it is null, continue just
     * dismisses like cancel.
     */
    var continueAction: (() -> Unit)? = null

    fun showDialog(manager: FragmentManager?) {
        manager?.apply { super.show(this, "match-out-dialog") }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_match_out, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(ViewIds.btnCancel).subscribeThrottledClicks {
            dismiss()
        }
        requireView().findViewById<TextView>(ViewIds.btnContinue).subscribeThrottledClicks {
            // The callback runs before dismiss, the same order as in ChatroomMessageDialog.
            continueAction?.invoke()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
