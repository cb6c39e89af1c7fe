/*
 * Holds the string ids for a single preset prompt, carried as a LiveAfterDrawRule.
 */
package com.galtedor.vana.ui.dialog.liveAfter

import androidx.annotation.StringRes
import com.galtedor.vana.R

/**
 * Unlike CloseDialogPromptType there is no content id, so binding this type yields no body text.
 */
sealed class CloseMatchPromptType(
    @StringRes val emojiRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val inputHintRes: Int,
    @StringRes val buttonRes: Int
) : LiveAfterDrawRule() {

    class VideoChatCloseMatchType : CloseMatchPromptType(
        R.string.videochat_close_match_emoji,
        R.string.videochat_close_match,
        R.string.videochat_close_match_input,
        R.string.videochat_message_close
    )

}
