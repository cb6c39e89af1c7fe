/*
 * Describes the form of a text field: its id, icon, title, name, multiline and required flags, and
 * its size bounds. The create method reorders its arguments to match the Impl constructor. Impl
 * passes min and max to both the Template superclass and sizeRange.
 */
package com.galtedor.vana.model.user.information

import android.os.Parcelable
import com.galtedor.vana.model.CustomisableIcon
import kotlinx.parcelize.Parcelize

interface UserInfoTextFieldForm : AbstractUserInfoFieldForm {

    /**
     * Fixed to TEXT, so every text form reports the same type without storing it.
     */
    override val type: AbstractUserInfoFieldForm.FormType
        get() = AbstractUserInfoFieldForm.FormType.TEXT

    companion object {
        fun create(
            formId: UserInfoField,
            icon: CustomisableIcon,
            title: CharSequence,
            name: CharSequence,
            min: Int,
            max: Int,
            isMultiline: Boolean,
            isRequired: Boolean
        ): UserInfoTextFieldForm {
            return Impl(formId, icon, title, name, isMultiline, isRequired, min, max)
        }

        @Parcelize
        private data class Impl(
            override val id: UserInfoField,
            override val icon: CustomisableIcon,
            val title: CharSequence,
            val name: CharSequence,
            val multiLine: Boolean,
            override val isRequired: Boolean,
            private val _min: Int,
            private val _max: Int
        ) : AbstractUserInfoFieldForm.Companion.Template(_min, _max), UserInfoTextFieldForm, Parcelable {

            /**
             * The bounds are inclusive: min 2 and max 5 give 2..5, and a min above the max gives
             * an empty range.
             */
            override val sizeRange: IntRange = IntRange(_min, _max)
        }
    }

}
