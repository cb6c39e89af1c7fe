/*
 * Describes a user information field that holds text, pairing a text form and a text value with a
 * hidden flag. The create method returns a private parcelable data class. toEditable hands the
 * field to EditableUserInfoTextField.fromField to get a mutable counterpart.
 */
package com.galtedor.vana.model.user.information

import android.os.Parcelable
import com.galtedor.vana.model.user.information.editable.EditableUserInfoTextField
import kotlinx.parcelize.Parcelize

interface UserInfoTextField : AbstractUserInfoField {
    override val form: UserInfoTextFieldForm
    override val value: UserInfoTextFieldValue

    @Throws(UnsupportedOperationException::class)
    fun toEditable(): EditableUserInfoTextField = EditableUserInfoTextField.fromField(this)

    companion object {
        fun create(
            form: UserInfoTextFieldForm,
            isHidden: Boolean,
            value: UserInfoTextFieldValue
        ): UserInfoTextField {
            return Impl(form, isHidden, value)
        }

        // Parcelize generates the parcel code, so every constructor property has to stay
        // parcelable.
        @Parcelize
        private data class Impl(
            override val form: UserInfoTextFieldForm,
            override val isHidden: Boolean,
            override val value: UserInfoTextFieldValue
        ) : UserInfoTextField, Parcelable
    }
}
