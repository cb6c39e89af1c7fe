/*
 * Turns a push message's string field map into an inventory refresh command. The companion factory
 * reads the shared id, deep link and raw notification through the PushMessageParser helpers, and
 * takes the priority from the Gson-decoded payload.
 */
package com.galtedor.vana.model.push.command

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.PushMessageParser

data class RefreshInventory(
    override val pushMessageId: String?,
    override val deepLink: String?,
    override val rawNotification: PushMessage.RawNotification?,
    val priority: RefreshInventory.Priority?
) : PushMessage {

    @Keep
    enum class Priority {
        /**
         * SerializedName maps the lowercase JSON strings "high" and "normal" onto these constants.
         * Gson decodes any other string as null.
         */
        @SerializedName("high")
        HIGH,
        @SerializedName("normal")
        NORMAL
    }

    override val pushMessageType: PushMessage.Type
        get() = PushMessage.Type.REFRESH_INVENTORY
    override val headsupType: PushMessage.HeadsupType
        get() = PushMessage.HeadsupType.NORMAL

    companion object RefreshInventoryFactory : PushMessageParser<RefreshInventory> {

        override fun create(gson: Gson, fields: Map<String, String>): RefreshInventory {
            val pushMessageId = parseId(fields)
            val deepLink = parseDeepLink(fields)
            val rawNotification = parseRawNotification(fields, gson)

            val payload = parsePayload(fields, gson, Payload::class.java)
            // No default is applied, so a missing or unrecognised priority stays null in the
            // command.
            val priority = payload.priority

            return RefreshInventory(
                pushMessageId,
                deepLink,
                rawNotification,
                priority
            )
        }
    }

    @Keep
    private data class Payload(
        @SerializedName("priority") val priority: Priority?
    )
}
