/*
 * Request body that lists the notification types to disable and sets the time range during which
 * background VoIP is enabled, each under its own dotted meta key.
 */
package com.galtedor.vana.data.meta.dto

import com.google.gson.annotations.SerializedName

data class ReqDisableNotificationDto(
    @SerializedName("client.push.disabled_notification_types")
    val types: List<MetaEventType>? = listOf(),
    @SerializedName("client.push.background_voip.enabled_time")
    val enableVoip: TimeRange? = null
)
