/*
 * Supplies emoji, title, content and button string ids for the one VibeCheckEndPopupType preset,
 * carried as a LiveAfterDrawRule, with no input hint id.
 */
package com.galtedor.vana.ui.dialog.liveAfter

import androidx.annotation.StringRes
import com.galtedor.vana.R

sealed class EndPopupPromptType(
    @StringRes val emojiRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val contentRes: Int,
    @StringRes val buttonRes: Int
) : LiveAfterDrawRule() {

    class VibeCheckEndPopupType : EndPopupPromptType(
        R.string.vibecheck_end_popup_emoji,
        R.string.vibecheck_end_popup_title,
        R.string.vibecheck_end_popup_content,
        R.string.vibecheck_end_popup_btn
    )

}
