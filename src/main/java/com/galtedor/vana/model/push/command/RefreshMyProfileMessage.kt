/*
 * Models a push message of type REFRESH_MY_PROFILE. Its companion Creator fills the id, deep link
 * and raw notification from a payload map and Gson. The message can also carry a profile, which
 * only direct construction supplies.
 */
package com.galtedor.vana.model.push.command

import com.google.gson.Gson
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.PushMessageParser
import com.galtedor.vana.model.user.MyProfile

/**
 * Push message asking to refresh the user's own profile.
 */
data class RefreshMyProfileMessage(
    override val pushMessageId: String?,
    override val deepLink: String?,
    override val rawNotification: PushMessage.RawNotification?,
    val profile: MyProfile?
) : PushMessage {

    override val pushMessageType: PushMessage.Type
        get() = PushMessage.Type.REFRESH_MY_PROFILE

    override val headsupType: PushMessage.HeadsupType
        get() = PushMessage.HeadsupType.NORMAL

    /**
     * Prints the profile under the label payload.
     */
    override fun toString(): String =
        "RefreshMyProfile(pushMessageId=$pushMessageId, deepLink=$deepLink, rawNotification=$rawNotification, payload=$profile)"

    companion object Creator : PushMessageParser<RefreshMyProfileMessage> {
        /**
         * The profile argument is always null here; the map is not read for a profile.
         */
        override fun create(gson: Gson, map: Map<String, String>): RefreshMyProfileMessage =
            RefreshMyProfileMessage(
                parseId(map),
                parseDeepLink(map),
                parseRawNotification(map, gson),
                null
            )
    }
}
