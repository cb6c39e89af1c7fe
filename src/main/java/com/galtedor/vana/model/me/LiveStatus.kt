package com.galtedor.vana.model.me

import androidx.annotation.Keep

import org.threeten.bp.LocalDateTime

/**
 * Live enabled flag plus optional server, open and close times, all defaulting to null.
 */
@Keep
data class LiveStatus(
    val enabled: Boolean,
    val serverTime: LocalDateTime? = null,
    val openTime: LocalDateTime? = null,
    val closeTime: LocalDateTime? = null
)
