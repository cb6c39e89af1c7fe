/*
 * Wraps a text field into an editable copy with a mutable hidden flag and an editable value.
 * fromField keeps the same form, copies the hidden flag and converts the value through
 * EditableUserInfoTextFieldValue.toEditable. UserInfoTextField.toEditable routes here.
 */
package com.galtedor.vana.model.user.information.editable

import android.os.Parcelable
import com.galtedor.vana.model.user.information.UserInfoTextField
import com.galtedor.vana.model.user.information.UserInfoTextFieldForm
import kotlinx.parcelize.Parcelize

interface EditableUserInfoTextField : UserInfoTextField {

    override val value: EditableUserInfoTextFieldValue
    /**
     * A var, so toggling it on the copy leaves the source field's flag unchanged.
     */
    override var isHidden: Boolean

    companion object {
        fun fromField(from: UserInfoTextField): EditableUserInfoTextField {
            return Impl(
                from.form,
                from.isHidden,
                EditableUserInfoTextFieldValue.toEditable(from.value)
            )
        }

        @Parcelize
        private data class Impl(
            override val form: UserInfoTextFieldForm,
            override var isHidden: Boolean,
            override val value: EditableUserInfoTextFieldValue
        ) : EditableUserInfoTextField, Parcelable

    }
}
