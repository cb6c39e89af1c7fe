/*
 * Models a user information field and converts it to and from JSON with Gson. Deserialization
 * reads the form's type and uses it to pick the text or selection form class. It then parses the
 * value into a string, a text item or a list of selection items. Fields whose parsed form has no
 * id are dropped. Serialization writes the value back in the same shape that parsing expects.
 */
package com.galtedor.vana.data.userInfoField.dto

import androidx.annotation.Keep

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import timber.log.Timber

@Keep
data class RespUserInformationField(
    val form: UserInformationFieldDto?,//{ id }
    val isHidden: Boolean,
    val value: Any?
) {

    class GsonCodec : JsonSerializer<RespUserInformationField>, JsonDeserializer<RespUserInformationField> {
        private fun parseField(
            json: JsonElement,
            type: Type?,
            context: JsonDeserializationContext
        ): RespUserInformationField? {
            val data: JsonObject = json.asJsonObject
            // A missing form or isHidden key makes these calls throw, so the whole field fails to
            // parse.
            val form: JsonObject = data.get("form").asJsonObject
            val isHidden: Boolean = data.get("isHidden").asBoolean
            val value: JsonElement? = data.get("value")
            val fieldValueType = context.deserialize<UserInformationFieldValueTypeDto?>(
                form.get("type"),
                UserInformationFieldValueTypeDto::class.java
            )
                ?: throw IllegalArgumentException("Form data must not be null")
            // Only TEXT and SELECTION are handled, and any other type throws instead of being
            // skipped.
            val fieldFormClass =
                when (fieldValueType) {
                    UserInformationFieldValueTypeDto.TEXT -> RespUserInformationFieldTextForm::class.java
                    UserInformationFieldValueTypeDto.SELECTION -> RespUserInformationFieldSelectionForm::class.java
                    else -> throw IllegalArgumentException("Form data must not be null")
                }
            val formParsed =
                context.deserialize<UserInformationFieldDto>(form, fieldFormClass)

            val valueParsed = when {
                // An absent value or a JSON null stays null, whatever the field type.
                value == null || value.isJsonNull -> null
                else -> {
                    when (fieldValueType) {
                        UserInformationFieldValueTypeDto.TEXT -> {
                            // A primitive such as "abc" yields the plain string, and an object
                            // with text and formattedText keys yields a
                            // RespUserInformationFieldTextItem.
                            if(value.isJsonPrimitive) {
                                value.asString
                            } else {
                                // formattedText
                                val formattedText = value.asJsonObject.get("formattedText")?.asString
                                val text = value.asJsonObject.get("text")?.asString
                                RespUserInformationFieldTextItem(text, formattedText)
                            }
                        }
                        UserInformationFieldValueTypeDto.SELECTION -> {
                            // Selection values unwrap the items array into selection items, and an
                            // object without items becomes null.
                            value.asJsonObject.get("items")?.asJsonArray?.map {
                                context.deserialize<RespUserInformationFieldSelectionItem>(it, RespUserInformationFieldSelectionItem::class.java)
                            }
                        }
                        else -> null
                    }
                }
            }

            // A form with no id gives null instead of a field, after the outer id is logged.
            return if (formParsed.id == null) {
                val id = data.get("id")?.asString
                Timber.w("Unable to acknowledge form id '$id'")
                null
            } else RespUserInformationField(formParsed, isHidden, valueParsed)
        }

        override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): RespUserInformationField? {
            return try {
                parseField(json, type, context)
            } catch (err: Throwable) {
                Timber.w(err, "Parse error:")
                // The error is only logged here and then rethrown to the Gson caller.
                throw err
            }
        }

        override fun serialize(src: RespUserInformationField, type: Type, context: JsonSerializationContext): JsonElement? {
            return hashMapOf(
                "form" to src.form,
                "isHidden" to src.isHidden,
                "value" to when (src.form) {
                    is RespUserInformationFieldTextForm -> src.value
                    is RespUserInformationFieldSelectionForm -> hashMapOf("items" to src.value)
                    else -> null
                }
            ).let {
                context.serialize(it)
            }
        }

        companion object
    }
}
