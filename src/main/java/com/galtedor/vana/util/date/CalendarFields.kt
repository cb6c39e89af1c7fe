/*
 * Reads the 0 to 23 hour, minute and second fields of a Calendar in that Calendar's own time zone,
 * exposed to Java through JvmStatic.
 */
package com.galtedor.vana.util.date

import java.util.Calendar

object CalendarFields {

    @JvmStatic
    fun getHourOfDay(calendar: Calendar): Int = calendar.get(Calendar.HOUR_OF_DAY)

    @JvmStatic
    fun getMinute(calendar: Calendar): Int = calendar.get(Calendar.MINUTE)

    @JvmStatic
    fun getSecond(calendar: Calendar): Int = calendar.get(Calendar.SECOND)
}
