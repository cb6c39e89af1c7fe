/*
 * Gson serializer that writes a LocalDate as a JSON string in ISO yyyy-MM-dd form.
 * LocalDateDeserializer parses that same form, so values round-trip between them.
 */
package com.galtedor.vana.util

import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.lang.reflect.Type

object LocalDateSerializer : JsonSerializer<LocalDate> {
    override fun serialize(
        src: LocalDate,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonPrimitive = JsonPrimitive(src.format(DateTimeFormatter.ISO_LOCAL_DATE))
}
