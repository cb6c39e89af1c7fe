/*
 * Counts how many whole days, weeks, months or years an ISO-8601 period string spans when added to
 * a start time. Each public function picks a unit for countBetween, which matches the string, adds
 * its date groups to the start and measures the gap. A null or non-matching string gives 0.
 */
package com.galtedor.vana.util.period

import java.util.regex.Matcher
import java.util.regex.Pattern
import org.threeten.bp.LocalDateTime
import org.threeten.bp.YearMonth
import org.threeten.bp.temporal.ChronoUnit

object PeriodCalculator {
    /**
     * The lookaheads require at least one date component after P, so a time-only period such as
     * "PT5H" does not match and counts as 0. Time groups are accepted but never applied.
     */
    private val ISO_PERIOD_PATTERN =
        Pattern.compile("^P(?=\\d+[YMWD])(\\d+Y)?(\\d+M)?(\\d+W)?(\\d+D)?(T(?=\\d+[HMS])(\\d+H)?(\\d+M)?(\\d+S)?)?$",
            Pattern.MULTILINE)

    private fun countBetween(type: ChronoUnit, startDateTime: LocalDateTime, periodString: String?): Int {
        val matcher = ISO_PERIOD_PATTERN.matcher(periodString ?: return 0)
        return if (matcher.find()) {
            val endTime = startDateTime.addPeriod(matcher)
            val result = when (type) {
                ChronoUnit.DAYS, ChronoUnit.WEEKS -> type.between(startDateTime, endTime)
                ChronoUnit.MONTHS, ChronoUnit.YEARS -> {
                    // Comparing YearMonth values ignores day and time. Starting on Jan 20 with
                    // "P20D" ends on Feb 9 and counts as 1 month.
                    type.between(YearMonth.from(startDateTime), YearMonth.from(endTime))
                }
                else -> throw UnsupportedOperationException("This ChronoUnit($type) is not supported")
            }
            result.toInt()
        } else {
            0
        }
    }

    // Only the date part (years, months, weeks, days) of the period is applied
    private fun LocalDateTime.addPeriod(m: Matcher): LocalDateTime {
        val years = GroupParser.parseGroup(m.group(1))
        val months = GroupParser.parseGroup(m.group(2))
        val weeks = GroupParser.parseGroup(m.group(3))
        val days = GroupParser.parseGroup(m.group(4))
        // The order matters at month ends. In a non-leap year, Jan 30 plus "P1M1D" gives Feb 28
        // here, but Mar 1 if months were added first.
        return plusDays(days.toLong())
                .plusWeeks(weeks.toLong())
                .plusMonths(months.toLong())
                .plusYears(years.toLong())
    }

    fun daysBetween(startDateTime: LocalDateTime, periodString: String?) =
        countBetween(ChronoUnit.DAYS, startDateTime, periodString)

    fun monthsBetween(startDateTime: LocalDateTime, periodString: String?) =
        countBetween(ChronoUnit.MONTHS, startDateTime, periodString)

    fun weeksBetween(startDateTime: LocalDateTime, periodString: String?) =
        countBetween(ChronoUnit.WEEKS, startDateTime, periodString)

    fun yearsBetween(startDateTime: LocalDateTime, periodString: String?) =
        countBetween(ChronoUnit.YEARS, startDateTime, periodString)
}
