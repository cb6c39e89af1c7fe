/*
 * Post-call dialog with a text field. The send button submits the typed text through
 * submitMessage, and the next-time button logs an unsent event and closes the dialog. The
 * unsendHandled flag makes onDismiss log the unsent event only when neither button handled the
 * close.
 */
package com.galtedor.vana.ui.dialog.liveAfter

import android.content.DialogInterface
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.emoji.widget.EmojiTextView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.util2.subscribeThrottledClicks

class TypeSendDialog : LiveAfterDialog() {

    override val layoutId: Int = R.layout.dialog_live_after_type_send

    /**
     * Set once the message is submitted or the next-time button has logged the unsent event.
     */
    private var unsendHandled = false

    /**
     * Logged on dismissal unless the message was submitted or the next-time button already
     * logged it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!unsendHandled) viewModel.logEvent(logScreen, AnalyticsAction.UNSEND_MESSAGE)
    }

    override fun setupViews() {
        requireView().findViewById<ImageButton>(ViewIds.btnSend).subscribeThrottledClicks {
            // Set before submitting, because submitMessage dismisses on both success and failure,
            // which runs onDismiss.
            unsendHandled = true
            submitMessage(requireView().findViewById<AppCompatEditText>(ViewIds.etMessage).text.toString())
        }

        requireView().findViewById<TextView>(ViewIds.tvNextTime).subscribeThrottledClicks {
            // Set before logging, so the dismiss() below does not make onDismiss log
            // UNSEND_MESSAGE a second time.
            unsendHandled = true
            viewModel.logEvent(logScreen, AnalyticsAction.UNSEND_MESSAGE)
            dismiss()
        }
    }

    override fun bindDrawRule(drawRule: LiveAfterDrawRule) {
        // Throws ClassCastException unless the rule is a CloseMatchPromptType, the type show()
        // pairs with this dialog.
        drawRule as CloseMatchPromptType

        requireView().findViewById<EmojiTextView>(ViewIds.tvImoji).setText(drawRule.emojiRes)
        requireView().findViewById<EmojiTextView>(ViewIds.tvTitle).setText(drawRule.titleRes)
        requireView().findViewById<AppCompatEditText>(ViewIds.etMessage).setHint(drawRule.inputHintRes)
        requireView().findViewById<TextView>(ViewIds.tvNextTime).setText(drawRule.buttonRes)
    }
}
