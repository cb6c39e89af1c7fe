package com.galtedor.vana.model.rtc

import org.threeten.bp.LocalDateTime

/**
 * A random-call request the server accepted: its id, times, the two timeouts in seconds and the
 * signalling channel to join.
 */
data class RtcFind(
    val id: String?,
    val created: LocalDateTime?,
    val modified: LocalDateTime?,
    val user: String?,
    val matchTimeoutSeconds: Long,
    val iceConnectionTimeoutSeconds: Long,
    val channelId: String?,
    val clientId: String?
)
