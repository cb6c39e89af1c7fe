/*
 * Holds the fixed sets of string resource ids that LiveAfterSendMessageDialog places into its
 * emoji, title, body, input hint and next-time button. Each subclass is one preset. It is passed
 * around as a LiveAfterDrawRule and cast back to this type when bound.
 */
package com.galtedor.vana.ui.dialog.liveAfter

import androidx.annotation.StringRes
import com.galtedor.vana.R

/**
 * All five values are positional string ids, so the emoji is shown as text, and each subclass must
 * pass its ids in this order.
 */
sealed class CloseDialogPromptType(
        @StringRes val emojiRes: Int,
        @StringRes val titleRes: Int,
        @StringRes val contentRes: Int,
        @StringRes val inputHintRes: Int,
        @StringRes val buttonRes: Int
) : LiveAfterDrawRule() {

    class DefaultCloseType : CloseDialogPromptType(
            R.string.videochat_close_emoji,
            R.string.videochat_close_title,
            R.string.videochat_close_contents,
            R.string.videochat_close_input,
            R.string.videochat_message_close
    )

    /**
     * Uses the same strings as DefaultCloseType except for the title.
     */
    class CloseMatchType : CloseDialogPromptType(
            R.string.videochat_close_emoji,
            R.string.videochat_close_match,
            R.string.videochat_close_contents,
            R.string.videochat_close_input,
            R.string.videochat_message_close
    )

    class EndType : CloseDialogPromptType(
            R.string.videochat_end_emoji,
            R.string.videochat_end_title,
            R.string.videochat_end_contents,
            R.string.videochat_end_input,
            R.string.videochat_message_close
    )

    /**
     * Only preset built on vibecheck strings, though its button text is the same id all four
     * presets use.
     */
    class EndMessageType : CloseDialogPromptType(
        R.string.vibecheck_end_msg_emoji,
        R.string.vibecheck_end_msg_title,
        R.string.vibecheck_end_msg_contents,
        R.string.vibecheck_end_input,
        R.string.videochat_message_close
    )

}
