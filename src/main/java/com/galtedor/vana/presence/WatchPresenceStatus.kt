/*
 * Request asking the realtime channel to watch the listed users' presence; Gson writes userIds as
 * target_user_ids, and mode defaults to "replace".
 */
package com.galtedor.vana.presence

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.net.WebSocketTextMessage
import com.galtedor.vana.net.WebSocketTextMessage.MessageType

data class WatchPresenceStatus(
    override val type: MessageType = MessageType.ONLINE_STATUS_WATCH_REQUEST,
    val mode: String = "replace",
    @SerializedName("target_user_ids")
    val userIds: List<String>
) : WebSocketTextMessage
