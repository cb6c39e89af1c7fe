/*
 * Keep-annotated data holder pairing an available count with an optional expiration time.
 */
package com.galtedor.vana.data.inventory.remote.response

import androidx.annotation.Keep

import org.threeten.bp.LocalDateTime

@Keep
data class Heart(
        val available_count: Int,
        val expiration_time: LocalDateTime?
)
