package com.galtedor.vana.util.date

import android.content.Context
import org.threeten.bp.DateTimeException
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

object DateTimeUtil {

    /**
     * Reads the time as UTC and returns the same instant in the device zone.
     */
    @JvmStatic
    fun utcToLocal(utcTime: LocalDateTime): LocalDateTime =
        utcTime.atZone(ZoneOffset.UTC).withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()

    @JvmStatic
    fun toEpochMillis(dateTime: LocalDateTime?, zoneId: ZoneId): Long? =
        dateTime?.atZone(zoneId)?.toInstant()?.toEpochMilli()

    @JvmStatic
    fun isToday(dateTime: LocalDateTime?): Boolean = dateTime?.toLocalDate() == LocalDate.now()

    /**
     * The string resource holds the date pattern; a null time gives an empty string.
     */
    @JvmStatic
    fun formatWithResource(dateTime: LocalDateTime?, context: Context, patternRes: Int): String =
        dateTime?.let { DateTimeFormatter.ofPattern(context.getString(patternRes)).format(it) } ?: ""
}

/**
 * Negative when other is before this time.
 */
fun LocalDateTime.millisBetween(other: LocalDateTime): Long = Duration.between(this, other).toMillis()

/**
 * Null when zoneId is not a valid zone id.
 */
fun LocalDateTime.toEpochMillisIn(zoneId: String): Long? = try {
    DateTimeUtil.toEpochMillis(this, ZoneId.of(zoneId))
} catch (e: DateTimeException) {
    null
}
