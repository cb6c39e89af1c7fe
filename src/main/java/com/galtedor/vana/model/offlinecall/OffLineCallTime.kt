/*
 * Holds a mutable start and end LocalTime and formats either one with a pattern read from string
 * resources, so a Context must be supplied on each call.
 */
package com.galtedor.vana.model.offlinecall

import android.content.Context
import com.galtedor.vana.model.StringResources
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

data class OffLineCallTime(
    var startTime: LocalTime,
    var endTime: LocalTime
) {
    companion object {}

    fun formatEndTime(context: Context): String {
        return formatTime(
            endTime,
            context.getString(StringResources.setting_offlinecall_time_format)
        )
    }

    fun formatStartTime(context: Context): String {
        return formatTime(
            startTime,
            context.getString(StringResources.setting_offlinecall_time_format)
        )
    }

    private fun formatTime(time: LocalTime, pattern: String): String {
        // Builds a new formatter on every call; an invalid pattern throws
        // IllegalArgumentException, and a pattern asking for date fields fails because LocalTime
        // has none.
        return time.format(DateTimeFormatter.ofPattern(pattern))
    }
}
