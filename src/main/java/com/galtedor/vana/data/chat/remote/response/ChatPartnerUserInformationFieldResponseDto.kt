/*
 * Represents a chat partner's user-information field as it appears in JSON: a form, a hidden flag
 * and an untyped value. A nested Gson codec reads and writes it. On reading, the form's "type"
 * drives two choices, the form class to deserialize into and how the value element is reshaped. On
 * writing, that reshaping is undone so the output matches what parsing expects.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import app.logging.ErrorLogger
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

@Deprecated("data 모듈의 RespUserInformationField 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
@Keep
data class ChatPartnerUserInformationFieldResponseDto(
    val form: ChatPartnerUserInformationFieldFormDto?,
    val isHidden: Boolean,
    val value: Any?
) {
    class GsonCodec : JsonDeserializer<ChatPartnerUserInformationFieldResponseDto>, JsonSerializer<ChatPartnerUserInformationFieldResponseDto> {
        override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): ChatPartnerUserInformationFieldResponseDto? {
            return try {
                parse(json, type, context)
            } catch (e: Throwable) {
                ErrorLogger.error(e, "Parse error:")
                // The exception is only logged here, not swallowed. It still reaches Gson, so a
                // malformed field aborts the surrounding deserialization.
                throw e
            }
        }

        private fun parse(json: JsonElement, type: Type, context: JsonDeserializationContext): ChatPartnerUserInformationFieldResponseDto? {
            val source = json.asJsonObject
            // "form" and "isHidden" must both be present. Accessing a missing one throws, and
            // deserialize reports the error.
            val formJson = source["form"].asJsonObject

            val isHidden = source["isHidden"].asBoolean
            val valueJson = source["value"]

            // The type must be resolved before the form and value, since both branch on it. An
            // unmapped name comes back as null from Gson and leads to the IllegalArgumentException
            // below.
            val valueType = context.deserialize<ChatPartnerUserInformationFieldValueTypeResponseDto>(formJson["type"], ChatPartnerUserInformationFieldValueTypeResponseDto::class.java)

            val form: ChatPartnerUserInformationFieldFormDto = context.deserialize<Any>(
                formJson,
                when (valueType) {
                    ChatPartnerUserInformationFieldValueTypeResponseDto.TEXT -> {
                        ChatPartnerUserInformationFieldTextFormResponseDto::class.java
                    }
                    ChatPartnerUserInformationFieldValueTypeResponseDto.SELECTION -> {
                        ChatPartnerUserInformationFieldSelectionFormResponseDto::class.java
                    }
                    else -> throw IllegalArgumentException("Form data must not be null")
                }
            ) as ChatPartnerUserInformationFieldFormDto

            // The value's shape depends on the form type. A TEXT primitive like true turns into
            // the string "true", and a TEXT object into a text item whose formattedText and text
            // may each be null. A SELECTION value is expected to be an object holding an "items"
            // array, which becomes a list of selection items. A missing value, a JSON null value
            // or a missing array yields null.
            val value: Any? = if (valueJson == null || valueJson.isJsonNull) null else when (valueType) {
                ChatPartnerUserInformationFieldValueTypeResponseDto.TEXT -> {
                    if (valueJson.isJsonPrimitive) {
                        valueJson.asString
                    } else {
                        ChatPartnerUserInformationFieldTextItemResponseDto(
                            formattedText = valueJson.asJsonObject["formattedText"]?.asString,
                            text = valueJson.asJsonObject["text"]?.asString
                        )
                    }
                }
                ChatPartnerUserInformationFieldValueTypeResponseDto.SELECTION -> {
                    valueJson.asJsonObject["items"]?.asJsonArray?.map {
                        context.deserialize<ChatPartnerUserInformationFieldSelectionItemResponseDto>(it, ChatPartnerUserInformationFieldSelectionItemResponseDto::class.java)
                    }
                }
                else -> null
            }

            // A form whose id did not resolve yields null instead of an object. The warning reads
            // the form's "id", if it has one.
            return when (form.id) {
                null -> null.also {
                    ErrorLogger.warn("Unable to acknowledge form id '${formJson["id"]?.takeIf { it.isJsonPrimitive }?.asString}'")
                }
                else -> ChatPartnerUserInformationFieldResponseDto(form, isHidden, value)
            }
        }

        /**
         * A text form writes its value as stored. A selection form places the list under "items",
         * so parse can read it back. A form of any other class, or no form, writes a null value.
         * The map is handed to the context so Gson serializes the nested objects with its usual
         * adapters.
         */
        override fun serialize(src: ChatPartnerUserInformationFieldResponseDto, type: Type, context: JsonSerializationContext): JsonElement {
            return hashMapOf(
                "form" to src.form,
                "isHidden" to src.isHidden,
                "value" to when (src.form) {
                    is ChatPartnerUserInformationFieldTextFormResponseDto -> {
                        src.value
                    }
                    is ChatPartnerUserInformationFieldSelectionFormResponseDto -> {
                        hashMapOf(
                            "items" to src.value
                        )
                    }
                    else -> null
                }
            ).let { context.serialize(it) }
        }

        companion object
    }
}
