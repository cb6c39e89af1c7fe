/*
 * A slide-up menu with report and match-out choices that also closes when its background is
 * tapped. The companion show stores both callbacks and shows the dialog. Then onCreateView
 * subscribes to clicks on the root view, and onViewCreated turns off dimming and outside-touch
 * cancel and wires the two buttons.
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
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.util2.subscribeThrottledClicks
import timber.log.Timber

class ChatroomMoreDialog : BaseSlideUpDialogFragment() {
    companion object {
        fun show(reportAction: () -> Unit, matchOutAction: () -> Unit, manager: FragmentManager?) {
            val dialog = ChatroomMoreDialog()
                .apply {
                    this@apply.reportAction = reportAction
                    this@apply.matchOutAction = matchOutAction
                }
            dialog.showDialog(manager)
        }
    }

    /**
     * These default to empty lambdas, so a button with no callback set still just dismisses.
     */
    var reportAction: () -> Unit = {}
    var matchOutAction: () -> Unit = {}

    fun showDialog(manager: FragmentManager?) {
        manager?.apply { super.show(this, "chatroom-more-dialog") }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Dismiss when the root view is clicked
        val rootView = inflater.inflate(R.layout.dialog_chatroom_more, container, false)
        return rootView.apply {
            // The subscription is disposed on destroy, and stream errors are logged through
            // Timber.
            com.jakewharton.rxbinding2.view.RxView.clicks(this)
                    .autoDisposeOnDestroy(this@ChatroomMoreDialog)
                    .subscribe(
                            { dismiss() },
                            Timber::e
                    )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Remove background dimming
        dialog?.window?.setDimAmount(0f)
        // An outside touch now leaves the dialog open, while taps on the root view still dismiss
        // it through the subscription in onCreateView.
        dialog?.setCanceledOnTouchOutside(false)

        requireView().findViewById<TextView>(ViewIds.btnReport).subscribeThrottledClicks {
            // Unlike ChatroomMessageDialog, dismiss is called here before the action runs.
            dismiss()
            reportAction.invoke()
        }
        requireView().findViewById<TextView>(ViewIds.btnMatchOut).subscribeThrottledClicks {
            dismiss()
            matchOutAction.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
