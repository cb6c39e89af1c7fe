/*
 * Realtime text message whose JSON online_status object maps string keys to booleans; its type
 * defaults to ONLINE_STATUS_WATCH_UPDATE.
 */
package com.galtedor.vana.presence

import com.galtedor.vana.net.WebSocketTextMessage

data class PresenceStatusEvent(override val type: WebSocketTextMessage.MessageType = WebSocketTextMessage.MessageType.ONLINE_STATUS_WATCH_UPDATE,
                               @com.google.gson.annotations.SerializedName("online_status")
                               val statusMap: Map<String, Boolean>) : WebSocketTextMessage
