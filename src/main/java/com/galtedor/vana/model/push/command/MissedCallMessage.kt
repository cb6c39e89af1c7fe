/*
 * Models a missed-call push message and builds it from a push payload map through the companion
 * Creator, which fills the id, deep link and raw notification with the parser helpers.
 */
package com.galtedor.vana.model.push.command

import com.google.gson.Gson
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.PushMessageParser

/**
 * Push message telling that a call was missed.
 */
data class MissedCallMessage(
    override val pushMessageId: String?,
    override val deepLink: String?,
    override val rawNotification: PushMessage.RawNotification?,
    override val headsupType: PushMessage.HeadsupType? = PushMessage.HeadsupType.NORMAL
) : PushMessage {

    override val pushMessageType: PushMessage.Type
        get() = PushMessage.Type.MISSED_CALL

    companion object Creator : PushMessageParser<MissedCallMessage> {
        /**
         * No heads-up type is passed here, so every parsed message keeps the NORMAL default. Only
         * direct construction can set another value or null.
         */
        override fun create(gson: Gson, map: Map<String, String>): MissedCallMessage =
            MissedCallMessage(
                parseId(map),
                parseDeepLink(map),
                parseRawNotification(map, gson)
            )
    }
}
