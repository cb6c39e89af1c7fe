/*
 * Gson deserializer that reads a JSON string primitive as an ISO local date in yyyy-MM-dd form. A
 * non-primitive element or any other format throws.
 */
package com.galtedor.vana.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import org.threeten.bp.LocalDate
import java.lang.reflect.Type

object LocalDateDeserializer : JsonDeserializer<LocalDate> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LocalDate = LocalDate.parse(json.asJsonPrimitive.asString)
}
