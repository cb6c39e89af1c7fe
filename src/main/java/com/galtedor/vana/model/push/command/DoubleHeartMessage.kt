/*
 * Models a "double heart" push notification. It carries only the id, deep link and raw
 * notification shared by push messages, plus a fixed type. The companion object builds it from the
 * push data map. It reads no extra payload, unlike other push commands.
 */
package com.galtedor.vana.model.push.command

import com.google.gson.Gson
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.PushMessageParser

data class DoubleHeartMessage(
    override val pushMessageId: String?,
    override val deepLink: String?,
    override val rawNotification: PushMessage.RawNotification?
) : PushMessage {

    override val pushMessageType: PushMessage.Type = PushMessage.Type.DOUBLE_HEARTED

    /**
     * Declared as var, unlike the val type above, so callers can reassign the heads-up style after
     * parsing; it starts as NORMAL.
     */
    override var headsupType: PushMessage.HeadsupType = PushMessage.HeadsupType.NORMAL

    override fun toString(): String =
        "DoubleHeartReceived(pushMessageId=$pushMessageId, deepLink=$deepLink, rawNotification=$rawNotification)"

    companion object : PushMessageParser<DoubleHeartMessage> {
        /**
         * Each field comes from the inherited PushMessageParser helpers applied to the raw data
         * map.
         */
        override fun create(gson: Gson, map: Map<String, String>): DoubleHeartMessage {
            val id = parseId(map)
            val deepLink = parseDeepLink(map)
            val rawNotification = parseRawNotification(map, gson)

            return DoubleHeartMessage(
                pushMessageId = id,
                deepLink = deepLink,
                rawNotification = rawNotification
            )
        }
    }
}
