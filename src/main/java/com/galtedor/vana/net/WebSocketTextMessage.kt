package com.galtedor.vana.net

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.galtedor.vana.presence.PresenceStatusEvent
import com.galtedor.vana.presence.WatchPresenceStatus
import java.lang.reflect.Type

/**
 * Base message for interaction between server and client over a WebSocket text frame
 */
interface WebSocketTextMessage {
    /**
     * Each typeKey is the string carried in a message's "type" field, and klass is the class the
     * whole frame is decoded into when that key arrives.
     */
    enum class MessageType(val typeKey: String, val klass: Class<out WebSocketTextMessage>) {
        /**
         * Watch presence of users
         */
        ONLINE_STATUS_WATCH_REQUEST("online_status.v1.watch_request", WatchPresenceStatus::class.java),

        /**
         * [ONLINE_STATUS_WATCH_REQUEST] responded from server
         */
        ONLINE_STATUS_WATCH_UPDATE("online_status.v1.watch_update", PresenceStatusEvent::class.java),

        /**
         * This value is only meant to avoid null pointer for [MessageTypeLookup.fromTypeKey]
         */
        UNDEFINED("", WebSocketTextMessage::class.java)
    }

    companion object MessageTypeLookup {
        /**
         * UNDEFINED is left out so that its empty key never matches, and any unknown key,
         * including "", falls through to UNDEFINED.
         */
        private val typeMap by lazy {
            MessageType.values()
                .filter { it != MessageType.UNDEFINED }
                .associateBy(MessageType::typeKey)
        }

        /**
         * Never returns null: both a missing key and an unrecognised key map to UNDEFINED.
         */
        fun fromTypeKey(s: String?): MessageType {
            return when (s) {
                null -> MessageType.UNDEFINED
                else -> typeMap[s] ?: MessageType.UNDEFINED
            }
        }
    }

    class TypeGsonCodec : JsonDeserializer<MessageType>, JsonSerializer<MessageType> {
        override fun deserialize(
            json: JsonElement,
            type: Type,
            context: JsonDeserializationContext
        ): MessageType {
            // asString throws when the element is an object or array, so only a primitive type
            // field can be decoded.
            return MessageTypeLookup.fromTypeKey(json.asString)
        }

        override fun serialize(
            src: MessageType,
            type: Type,
            context: JsonSerializationContext
        ): JsonElement {
            // Writes the wire key rather than the enum name, so serialize and deserialize
            // round-trip for every listed type.
            return JsonPrimitive(src.typeKey)
        }
    }

    /**
     * Message offers a type data for appropriate [MessageType], so client can know how they should be handled
     */
    val type: MessageType
}
