/*
 * Wraps a selection field into an editable copy whose hidden flag can be changed and whose item
 * list can be modified. fromField keeps the same form and copies the hidden flag. It converts the
 * values through EditableUserInfoSelectionFieldValues.fromValues.
 */
package com.galtedor.vana.model.user.information.editable

import android.os.Parcelable
import com.galtedor.vana.model.user.information.UserInfoSelectionField
import com.galtedor.vana.model.user.information.UserInfoSelectionFieldForm
import kotlinx.parcelize.Parcelize

interface EditableUserInfoSelectionField : UserInfoSelectionField {

    override val value: EditableUserInfoSelectionFieldValues
    /**
     * A var, so setting it on the copy leaves the source field's flag unchanged.
     */
    override var isHidden: Boolean

    companion object {
        fun fromField(from: UserInfoSelectionField): EditableUserInfoSelectionField {
            return Impl(
                from.form,
                from.isHidden,
                EditableUserInfoSelectionFieldValues.fromValues(from.value)
            )
        }

        @Parcelize
        private data class Impl(
            override val form: UserInfoSelectionFieldForm,
            override var isHidden: Boolean,
            override val value: EditableUserInfoSelectionFieldValues
        ) : EditableUserInfoSelectionField, Parcelable {
            /**
             * Returns 0, declaring that the parcel carries no file descriptors.
             */
            override fun describeContents() = 0
        }

    }
}
