/*
 * Post-call dialog with a single action button. bindDrawRule fills the emoji, title, subtitle and
 * button text from an EndPopupPromptType, and tapping the button calls the listener and closes the
 * dialog.
 */
package com.galtedor.vana.ui.dialog.liveAfter

import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.util2.subscribeThrottledClicks

class TypeButtonDialog : LiveAfterDialog() {

    override val layoutId: Int = R.layout.dialog_live_after_type_button

    override fun setupViews() {
        // listener.onAction() runs before dismiss(), while the dialog is still attached.
        requireView().findViewById<TextView>(ViewIds.tvFindeNewOne).subscribeThrottledClicks {
            listener.onAction()
            dismiss()
        }
    }

    override fun bindDrawRule(drawRule: LiveAfterDrawRule) {
        // Throws ClassCastException for any other rule type. After the cast, drawRule is
        // smart-cast for the lines below.
        drawRule as EndPopupPromptType

        requireView().findViewById<EmojiTextView>(ViewIds.tvImoji).setText(drawRule.emojiRes)
        requireView().findViewById<EmojiTextView>(ViewIds.tvTitle).setText(drawRule.titleRes)
        requireView().findViewById<EmojiTextView>(ViewIds.tvSub).setText(drawRule.contentRes)
        requireView().findViewById<TextView>(ViewIds.tvFindeNewOne).setText(drawRule.buttonRes)
    }
}
