/*
 * Shows a live-after dialog with a message box and a next-time button, filling its texts from a
 * CloseDialogPromptType. It logs UNSEND_MESSAGE when the user leaves without sending. The
 * unsendHandled flag ties the two click handlers to onDismiss so that the next-time path does not
 * log twice.
 */
package com.galtedor.vana.ui.dialog.liveAfter

import android.content.DialogInterface
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.emoji.widget.EmojiTextView
import com.galtedor.vana.R
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.util2.subscribeThrottledClicks
import kotlinx.android.synthetic.main.dialog_live_after_type_send2.*

class LiveAfterSendMessageDialog : LiveAfterDialog() {

    override val layoutId: Int get() = R.layout.dialog_live_after_type_send2

    /**
     * Set once the message is submitted or the next-time button has logged the unsent event.
     */
    private var unsendHandled = false

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any dismissal that bypassed both buttons counts as unsent.
        if (!unsendHandled) viewModel.logEvent(logScreen, AnalyticsAction.UNSEND_MESSAGE)
    }

    override fun setupViews() {
        btnSend.subscribeThrottledClicks {
            // Set before submitting so that the dismissal that follows does not record the message
            // as unsent.
            unsendHandled = true
            submitMessage(etMessage.text.toString())
        }

        tvNextTime.subscribeThrottledClicks {
            // Set first: dismiss() below leads to onDismiss, which would otherwise log this event
            // a second time.
            unsendHandled = true
            viewModel.logEvent(logScreen, AnalyticsAction.UNSEND_MESSAGE)

            dismiss()
        }
    }

    override fun bindDrawRule(drawRule: LiveAfterDrawRule) {
        // Any other LiveAfterDrawRule, such as EndPopupPromptType, fails here with
        // ClassCastException.
        val type = drawRule as CloseDialogPromptType
        tvImoji.setText(type.emojiRes)
        tvTitle.setText(type.titleRes)
        tvSub.setText(type.contentRes)
        etMessage.setHint(type.inputHintRes)
        tvNextTime.setText(type.buttonRes)
    }
}
