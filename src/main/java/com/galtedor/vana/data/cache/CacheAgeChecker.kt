package com.galtedor.vana.data.cache

import com.galtedor.vana.data.common.dto.Timestamped
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.temporal.ChronoUnit

interface CacheAgeChecker {

    fun isExpired(time: LocalDateTime, duration: Long, unit: ChronoUnit): Boolean {
        val now = LocalDateTime.now(ZoneOffset.UTC)
        // A stored time in the future counts as expired.
        return if (now < time) true else time.until(now, unit) >= duration
    }

    /**
     * An entry without a stored time counts as expired.
     */
    fun isEntryExpired(entry: Timestamped, duration: Long, unit: ChronoUnit): Boolean =
        entry.storedAt?.let { isExpired(it, duration, unit) } ?: true
}
