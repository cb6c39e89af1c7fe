/*
 * Converts a response field DTO into a domain user-info field in two stages. First the form is
 * built from its selection or text subclass, with its form-type id mapped to a UserInfoField; then
 * the raw value is turned into selection values or a text value and paired with that form. The
 * form's type decides which kind of field is created. Conversion returns null and logs a warning
 * when the form subclass is unknown or its id has no mapping, while an unrecognised value falls
 * back to the empty value of the form's kind. The helper object holds the shared logic used by the
 * interface's default convert, and toFormTypeDto maps a UserInfoField back to its DTO enum.
 */
package com.galtedor.vana.mapper.profile

import com.galtedor.vana.mapper.common.CommonMapper
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationField
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationFieldSelectionForm
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationFieldSelectionItem
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationFieldTextForm
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationFieldTextItem
import com.galtedor.vana.data.userInfoField.dto.UserInformationFieldFormTypeDto
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.information.AbstractUserInfoFieldForm
import com.galtedor.vana.model.user.information.UserInfoField
import com.galtedor.vana.model.user.information.UserInfoSelectionField
import com.galtedor.vana.model.user.information.UserInfoSelectionFieldForm
import com.galtedor.vana.model.user.information.UserInfoSelectionFieldValues
import com.galtedor.vana.model.user.information.UserInfoTextField
import com.galtedor.vana.model.user.information.UserInfoTextFieldForm
import com.galtedor.vana.model.user.information.UserInfoTextFieldValue
import timber.log.Timber

/**
 * The interface to handle conversion of user information fields.
 */
interface UserInfoFieldMapper : CommonMapper {
    /**
     * Converts [RespUserInformationField] and returns [AbstractUserInfoField] instance.
     */
    fun convert(field: RespUserInformationField): AbstractUserInfoField? = UserInfoFieldMapperHelper.convert(this, field)

    /**
     * Helper object for common logic to convert the field.
     */
    object UserInfoFieldMapperHelper {
        // Returns null only when the form is neither selection nor text, or when its id cannot be
        // mapped; otherwise a field is always returned, because a missing or unrecognised value
        // becomes the empty value of the matching kind.
        @JvmStatic
        fun convert(mapper: UserInfoFieldMapper, field: RespUserInformationField): AbstractUserInfoField? {
            // The form is read once into a local so the smart casts in the when below apply to it.
            val form = field.form
            val fieldForm: AbstractUserInfoFieldForm? = when (form) {
                is RespUserInformationFieldSelectionForm -> createSelectionForm(mapper, form)
                is RespUserInformationFieldTextForm -> createTextForm(mapper, form)
                else -> {
                    // A null form also lands here and logs its class as null, returning from
                    // convert before any value is read.
                    Timber.w("No type conversion rule for '${form?.let { it::class }}', ${"skipping"}")
                    return null
                }
            }

            // A null form here means the id mapping failed inside createSelectionForm or
            // createTextForm.
            return if (fieldForm != null) {
                val rawValue = field.value
                val value: Any? = if (rawValue != null) {
                    // A list value is taken as selection items; each element is cast to the
                    // selection item DTO, so a list holding another element type throws
                    // ClassCastException instead of returning null.
                    when (rawValue) {
                        is List<*> ->
                            UserInfoSelectionFieldValues.create(
                                rawValue.map { v ->
                                    createSelectionItem(
                                        mapper,
                                        v as RespUserInformationFieldSelectionItem
                                    )
                                }
                            )

                        is RespUserInformationFieldTextItem -> createTextValue(mapper, rawValue)
                        else -> {
                            // An unrecognised value type yields null here, which the branches
                            // below replace with the empty value.
                            Timber.w("No type conversion rule for '${rawValue::class}', ${"cannot determine value"}")
                            null
                        }
                    }
                } else null

                // The form's type, not the value's shape, picks the field kind: a selection form
                // paired with a text value gets UserInfoSelectionFieldValues.empty, because the
                // as? cast yields null and the elvis supplies the empty default.
                when (fieldForm.type) {
                    AbstractUserInfoFieldForm.FormType.SELECTION -> {
                        UserInfoSelectionField.create(
                            form = fieldForm as UserInfoSelectionFieldForm,
                            isHidden = field.isHidden,
                            value = value as? UserInfoSelectionFieldValues ?: UserInfoSelectionFieldValues.empty
                        )
                    }

                    AbstractUserInfoFieldForm.FormType.TEXT -> {
                        UserInfoTextField.create(
                            form = fieldForm as UserInfoTextFieldForm,
                            isHidden = field.isHidden,
                            value = value as? UserInfoTextFieldValue ?: UserInfoTextFieldValue.empty
                        )
                    }
                }
            } else {
                // Logs the id of the form whose type could not be mapped to a UserInfoField.
                Timber.w("Error while converting prompt form '${field.form.id}'")
                null
            }
        }

        // Builds the selection form only when the id maps; a null title or name becomes an empty
        // string, a null item list becomes no items and a null required flag becomes false, while
        // min and max pass through unchanged.
        private fun createSelectionForm(
            mapper: UserInfoFieldMapper,
            form: RespUserInformationFieldSelectionForm
        ): UserInfoSelectionFieldForm? {
            val id = toUserInformationContext(mapper, form.id)
            return if (id != null) {
                UserInfoSelectionFieldForm.create(
                    id = id,
                    icon = mapper.toCustomisableIcon(form.icon),
                    title = form.title.orEmpty(),
                    name = form.name.orEmpty(),
                    valueMin = form.min,
                    valueMax = form.max,
                    items = form.items.orEmpty().map { createSelectionItem(mapper, it) },
                    isRequired = form.isRequired ?: false
                )
            } else null
        }

        // A missing id or text becomes an empty string, so an item is always produced; the same
        // builder serves both the form's item list and the items of a selection value.
        private fun createSelectionItem(
            mapper: UserInfoFieldMapper,
            item: RespUserInformationFieldSelectionItem,
        ): UserInfoSelectionFieldValues.Item {
            return UserInfoSelectionFieldValues.Item.create(
                id = item.id.orEmpty(),
                text = item.text.orEmpty()
            )
        }

        // Mirrors createSelectionForm for text forms: an unmapped id yields null, and a missing
        // multiLine or isRequired flag is treated as false.
        private fun createTextForm(
            mapper: UserInfoFieldMapper,
            form: RespUserInformationFieldTextForm
        ): UserInfoTextFieldForm? {
            val id = toUserInformationContext(mapper, form.id)
            return if (id != null) {
                UserInfoTextFieldForm.create(
                    formId = id,
                    icon = mapper.toCustomisableIcon(form.icon),
                    title = form.title.orEmpty(),
                    name = form.name.orEmpty(),
                    min = form.min,
                    max = form.max,
                    isMultiline = form.multiLine ?: false,
                    isRequired = form.isRequired ?: false
                )
            } else null
        }

        // A null text or formatted text becomes an empty string, so a text item always yields a
        // value.
        private fun createTextValue(
            mapper: UserInfoFieldMapper,
            item: RespUserInformationFieldTextItem
        ): UserInfoTextFieldValue {
            return UserInfoTextFieldValue.create(
                text = item.text.orEmpty(),
                formattedText = item.formattedText.orEmpty()
            )
        }

        // Maps each of the ten known form types one to one; null or any other constant logs a
        // warning and returns null, which makes the form builders return null too.
        private fun toUserInformationContext(mapper: UserInfoFieldMapper, dto: UserInformationFieldFormTypeDto?): UserInfoField? =
            when (dto) {
                UserInformationFieldFormTypeDto.BIO -> UserInfoField.BIO
                UserInformationFieldFormTypeDto.JOB -> UserInfoField.JOB
                UserInformationFieldFormTypeDto.COMPANY -> UserInfoField.COMPANY
                UserInformationFieldFormTypeDto.EDUCATION -> UserInfoField.EDUCATION
                UserInformationFieldFormTypeDto.HOMETOWN -> UserInfoField.HOMETOWN
                UserInformationFieldFormTypeDto.NEIGHBOURHOOD -> UserInfoField.NEIGHBOURHOOD
                UserInformationFieldFormTypeDto.ZODIAC_SIGN -> UserInfoField.ZODIAC_SIGN
                UserInformationFieldFormTypeDto.PET -> UserInfoField.PET
                UserInformationFieldFormTypeDto.SMOKING -> UserInfoField.SMOKING
                UserInformationFieldFormTypeDto.DRINKING -> UserInfoField.DRINKING
                else -> {
                    Timber.w("Unable to convert $dto to UserInformationContext")
                    null
                }
            }

        // Reverse of toUserInformationContext; the when has no else branch, so it must cover every
        // UserInfoField and a new constant there needs a branch here before this compiles.
        @JvmStatic
        fun toFormTypeDto(mapper: UserInfoFieldMapper, info: UserInfoField): UserInformationFieldFormTypeDto =
            when (info) {
                UserInfoField.BIO -> UserInformationFieldFormTypeDto.BIO
                UserInfoField.JOB -> UserInformationFieldFormTypeDto.JOB
                UserInfoField.COMPANY -> UserInformationFieldFormTypeDto.COMPANY
                UserInfoField.EDUCATION -> UserInformationFieldFormTypeDto.EDUCATION
                UserInfoField.HOMETOWN -> UserInformationFieldFormTypeDto.HOMETOWN
                UserInfoField.NEIGHBOURHOOD -> UserInformationFieldFormTypeDto.NEIGHBOURHOOD
                UserInfoField.ZODIAC_SIGN -> UserInformationFieldFormTypeDto.ZODIAC_SIGN
                UserInfoField.PET -> UserInformationFieldFormTypeDto.PET
                UserInfoField.SMOKING -> UserInformationFieldFormTypeDto.SMOKING
                UserInfoField.DRINKING -> UserInformationFieldFormTypeDto.DRINKING
            }
    }
}
