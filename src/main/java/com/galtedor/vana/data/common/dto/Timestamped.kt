package com.galtedor.vana.data.common.dto

import org.threeten.bp.LocalDateTime

/**
 * Entries carry their storage time so caches can judge their age against a clock.
 */
interface Timestamped {

    /**
     *  Time at which this entry was stored.
     */
    val storedAt: LocalDateTime?
}
