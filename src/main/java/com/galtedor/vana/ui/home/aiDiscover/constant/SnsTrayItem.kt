/*
 * Defines the fixed set of entries a share tray can show. Each entry carries an icon value and a
 * name string resource. The share entries also carry a prebuilt Intent and an optional target
 * package. SaveItem sits beside ShareItem rather than under it, so callers can tell saving apart
 * from sharing by type alone.
 */
package com.galtedor.vana.ui.home.aiDiscover.constant

import android.content.Intent
import androidx.annotation.Keep
import com.galtedor.vana.R

@Keep
sealed class SnsTrayItem(
    open val icon: Int,
    open val name: Int
) {
    /**
     * The icon and name getters return this class's own constructor values, which are the same
     * values passed up to the base, so either path yields the same result.
     */
    sealed class ShareItem(private val iconRes: Int, private val nameRes: Int, val intent: Intent, val packageName: String? = null) : SnsTrayItem(iconRes, nameRes) {
        override val icon: Int
            get() = iconRes

        override val name: Int
            get() = nameRes

        /**
         * Assigning flags replaces any existing flags, so the read-URI grant is the only flag
         * these Instagram intents start with.
         */
        object InstagramFeedItem : ShareItem(
            iconRes = 2131231110,
            nameRes = R.string.ai_share_instargram_feed,
            intent = Intent("com.instagram.share.ADD_TO_FEED").apply { flags = Intent.FLAG_GRANT_READ_URI_PERMISSION },
            packageName = "com.instagram.android"
        )

        object InstagramStoryItem : ShareItem(
            iconRes = 2131231111,
            nameRes = R.string.ai_share_instargram_story,
            intent = Intent("com.instagram.share.ADD_TO_STORY").apply { flags = Intent.FLAG_GRANT_READ_URI_PERMISSION },
            packageName = "com.instagram.android"
        )

        object KakaoTalkItem : ShareItem(
            iconRes = 2131231112,
            nameRes = R.string.ai_share_kakao_talk,
            intent = Intent(Intent.ACTION_SEND).apply { setPackage("com.kakao.talk") },
            packageName = "com.kakao.talk"
        )

        /**
         * No package is set on this intent and packageName stays null, so the system, not this
         * entry, decides which app receives the share.
         */
        object MoreItem : ShareItem(
            iconRes = 2131231107,
            nameRes = R.string.ai_share_more,
            intent = Intent(Intent.ACTION_SEND)
        )
    }

    object SaveItem : SnsTrayItem(
        icon = 2131231109,
        name = R.string.ai_share_save
    )
}
