/*
 * Models a push message of type HEARTED and builds it from a push payload. The companion Creator
 * takes a string map and a Gson instance and fills the id, deep link and raw notification through
 * the parser helpers. The message type and heads-up style are fixed getters rather than
 * constructor fields.
 */
package com.galtedor.vana.model.push.command

import com.google.gson.Gson
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.PushMessageParser

/**
 * Push message telling that a heart was received.
 */
data class HeartReceivedMessage(
    override val pushMessageId: String?,
    override val deepLink: String?,
    override val rawNotification: PushMessage.RawNotification?
) : PushMessage {

    override val pushMessageType: PushMessage.Type
        get() = PushMessage.Type.HEARTED

    override val headsupType: PushMessage.HeadsupType
        get() = PushMessage.HeadsupType.NORMAL

    /**
     * Overridden so the printed name reads HeartReceived instead of the class name, with the same
     * three fields.
     */
    override fun toString(): String =
        "HeartReceived(pushMessageId=$pushMessageId, deepLink=$deepLink, rawNotification=$rawNotification)"

    companion object Creator : PushMessageParser<HeartReceivedMessage> {
        override fun create(gson: Gson, map: Map<String, String>): HeartReceivedMessage =
            HeartReceivedMessage(
                parseId(map),
                parseDeepLink(map),
                parseRawNotification(map, gson)
            )
    }
}
