package com.galtedor.vana.data.match.remote.request

import androidx.annotation.Keep

import com.google.gson.r.c

/**
 * Kotlin name canceled is sent under the JSON key cancelled.
 */
@Keep
data class MatchOutRequest(
    @c("cancelled") val canceled: Boolean
)
