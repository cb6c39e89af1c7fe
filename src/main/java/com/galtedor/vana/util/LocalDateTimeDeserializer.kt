/*
 * Gson deserializer that parses a string carrying a zone or offset and keeps only its local date
 * and time. It drops the offset without converting to the device zone. A string without an offset
 * fails to parse.
 */
package com.galtedor.vana.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime
import java.lang.reflect.Type

object LocalDateTimeDeserializer : JsonDeserializer<LocalDateTime> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LocalDateTime = ZonedDateTime.parse(json.asJsonPrimitive.asString).toLocalDateTime()
}
