/*
 * Push message model whose type is fixed to UPDATE_CHATROOM. Its CREATOR companion builds an
 * instance from a push payload map using the parser's id, deep-link and raw-notification helpers.
 */
package com.galtedor.vana.model.push.command

import com.google.gson.Gson
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.PushMessageParser

/**
 * Push message telling that a chat room changed, so room lists should be reloaded.
 */
data class UpdateChatRoom(
    override val pushMessageId: String?,
    override val deepLink: String?,
    override val rawNotification: PushMessage.RawNotification?,
    override val headsupType: PushMessage.HeadsupType? = PushMessage.HeadsupType.NORMAL
) : PushMessage {

    override val pushMessageType: PushMessage.Type
        get() = PushMessage.Type.UPDATE_CHATROOM

    companion object CREATOR : PushMessageParser<UpdateChatRoom> {
        /**
         * headsupType is not passed, so every parsed instance takes the NORMAL default whatever
         * the payload holds.
         */
        override fun create(gson: Gson, map: Map<String, String>): UpdateChatRoom =
            UpdateChatRoom(
                parseId(map),
                parseDeepLink(map),
                parseRawNotification(map, gson)
            )
    }
}
