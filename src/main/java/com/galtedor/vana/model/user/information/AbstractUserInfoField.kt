/*
 * Defines the common shape of a user information field, made of a form, a value and a hidden flag,
 * plus the checks built on it. Emptiness depends on the form's type: the value is compared with
 * the shared empty value of that kind. Typed access goes through cast, which returns null and logs
 * a warning when the form type differs. The Filters companion drops null or empty fields. For
 * display it also drops hidden fields and selection fields whose first chosen item id ends with
 * prefer-not-to-say.
 */
package com.galtedor.vana.model.user.information

import android.os.Parcelable
import timber.log.Timber

interface AbstractUserInfoField : Parcelable {
    val form: AbstractUserInfoFieldForm
    val value: AbstractUserInfoFieldValue
    val isHidden: Boolean

    /**
     * @return True when the field's value is empty.
     */
    fun isEmpty() : Boolean = when (form.type) {
        // A selection value built with an empty list equals the shared empty value, because its
        // Impl is a data class that compares items.
        AbstractUserInfoFieldForm.FormType.SELECTION ->
            (this as UserInfoSelectionField).value == UserInfoSelectionFieldValues.empty
        AbstractUserInfoFieldForm.FormType.TEXT ->
            (this as UserInfoTextField).value == UserInfoTextFieldValue.empty
    }

    val asSelectionField: UserInfoSelectionField?
        get() = cast(AbstractUserInfoFieldForm.FormType.SELECTION)

    val asTextField: UserInfoTextField?
        get() = cast(AbstractUserInfoFieldForm.FormType.TEXT)

    /**
     * Returns this as T only when the form's type matches. Otherwise it logs a warning and yields
     * null, because Timber.w returns Unit and run { null } replaces that.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> cast(type: AbstractUserInfoFieldForm.FormType): T? =
            if (form.type == type) {
                (this as? T) ?: Timber.w("Cannot cast this information field as $type type: ${form.id}(${form.type}").run { null }
            } else {
                Timber.w("form type is not a $type type: ${form.id}(${form.type}").run { null }
            }

    companion object Filters {

        fun removeEmpty(fields: List<AbstractUserInfoField>): List<AbstractUserInfoField> =
                fields.filterNot { it.isNullOrEmpty() }

        fun getVisible(fields: List<AbstractUserInfoField>): List<AbstractUserInfoField> =
                fields.filterNot { it.isNullOrEmpty() }.filter {
                    when (it.form.type) {
                        AbstractUserInfoFieldForm.FormType.TEXT -> !it.isHidden
                        // A selection field is left out of display when its chosen item is a
                        // prefer-not-to-say option, even if isHidden is false.
                        AbstractUserInfoFieldForm.FormType.SELECTION -> !it.isHidden && !it.asSelectionField.isPreferNotToSay()
                    }
                }

        fun AbstractUserInfoField?.isNullOrEmpty(): Boolean = this == null || isEmpty()

        /**
         * Only the first selected item is checked, and a null field, null value or empty selection
         * gives false. For example, an id such as x.prefer-not-to-say returns true.
         */
        private fun UserInfoSelectionField?.isPreferNotToSay(): Boolean {
            val selectedId = this?.value?.items?.firstOrNull()?.id
            return selectedId?.endsWith("prefer-not-to-say") ?: false
        }
    }
}
