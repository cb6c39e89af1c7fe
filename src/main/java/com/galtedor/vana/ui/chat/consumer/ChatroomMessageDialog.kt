/*
 * A slide-up dialog that offers retry and delete for a chat message. The companion show builds an
 * instance, copies the two callbacks into its mutable fields and shows it through the given
 * manager. Then onViewCreated wires each button to run its callback and dismiss.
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

class ChatroomMessageDialog : BaseSlideUpDialogFragment() {
    companion object {
        /**
         * Does nothing when manager is null, since showDialog calls show only on a non-null
         * manager.
         */
        fun show(retryAction: () -> Unit, deleteAction: () -> Unit, manager: FragmentManager?) {
            val dialog = ChatroomMessageDialog()
                .apply {
                    this@apply.retryAction = retryAction
                    this@apply.deleteAction = deleteAction
                }
            dialog.showDialog(manager)
        }
    }

    /**
     * Both stay null unless set by show or by the caller. A null callback makes its button only
     * dismiss.
     */
    var retryAction: (() -> Unit)? = null
    var deleteAction: (() -> Unit)? = null

    fun showDialog(manager: FragmentManager?) {
        manager?.apply { super.show(this, "chatroom-message-dialog") }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_chatroom_message, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback runs before dismiss, so it fires while the dialog is still showing.
        requireView().findViewById<TextView>(ViewIds.btnChatroomMessageRetry).subscribeThrottledClicks {
            retryAction?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(ViewIds.btnChatroomMessageDelete).subscribeThrottledClicks {
            deleteAction?.invoke()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
