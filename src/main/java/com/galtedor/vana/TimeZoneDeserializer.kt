/*
 * Converts TimeZone to and from a JSON string holding the zone id, for the type-hierarchy
 * registration in SlideRepositoryModule.
 */
package com.galtedor.vana

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.TimeZone
import timber.log.Timber

internal class TimeZoneDeserializer<T> : JsonDeserializer<TimeZone>, JsonSerializer<TimeZone> {

    companion object {
        /**
         * Holds no state, so one instance serves every registration.
         */
        val instance = TimeZoneDeserializer<Any>()
    }

    override fun deserialize(
        json: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): TimeZone = try {
        // An unknown id such as "Foo/Bar" gives GMT and does not throw. A JSON object or array
        // makes asString throw, which falls back to the device's default zone.
        TimeZone.getTimeZone(json.asString)
    } catch (throwable: Throwable) {
        Timber.w("$json could not be parsed as String")
        TimeZone.getDefault()
    }

    // Written as its id, the form deserialize reads back (the stores save profiles with this Gson)
    override fun serialize(src: TimeZone, type: Type, context: JsonSerializationContext): JsonElement = JsonPrimitive(src.id)
}
