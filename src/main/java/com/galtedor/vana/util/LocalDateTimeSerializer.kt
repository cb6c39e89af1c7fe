/*
 * Gson serializer that attaches the device's current UTC offset to the LocalDateTime and writes it
 * in ISO offset form, so at +09:00 the text ends with +09:00. The offset comes from the present
 * instant, not from the value's own date.
 */
package com.galtedor.vana.util

import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetTime
import org.threeten.bp.format.DateTimeFormatter
import java.lang.reflect.Type

object LocalDateTimeSerializer : JsonSerializer<LocalDateTime> {
    override fun serialize(
        src: LocalDateTime,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonPrimitive = JsonPrimitive(
        src.atOffset(OffsetTime.now().offset).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    )
}
