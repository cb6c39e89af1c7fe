/*
 * Pairs a selection form with its chosen values and a hidden flag, narrowing the general field's
 * form and value types. The create function builds instances as a private data class, so two
 * fields are equal when their form, hidden flag and value match. That class writes the form, then
 * the flag as an int, then the value to a Parcel, and reads them back in the same order. The
 * toEditable function hands this field to the editable selection type.
 */
package com.galtedor.vana.model.user.information

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.vana.model.user.information.editable.EditableUserInfoSelectionField

interface UserInfoSelectionField : AbstractUserInfoField {
    override val form: UserInfoSelectionFieldForm
    override val value: UserInfoSelectionFieldValues

    @Throws(UnsupportedOperationException::class)
    fun toEditable(): EditableUserInfoSelectionField = EditableUserInfoSelectionField.fromField(this)

    companion object {
        fun create(
                form: UserInfoSelectionFieldForm,
                isHidden: Boolean,
                value: UserInfoSelectionFieldValues): UserInfoSelectionField = Impl(form, isHidden, value)

        private data class Impl(
                override val form: UserInfoSelectionFieldForm,
                override val isHidden: Boolean,
                override val value: UserInfoSelectionFieldValues) : UserInfoSelectionField, Parcelable {
            // The read order must match writeToParcel. The !! makes a missing form or value throw
            // instead of building a field with null members.
            constructor(parcel: Parcel) : this(
                    parcel.readParcelable<UserInfoSelectionFieldForm>(Impl::class.java.classLoader)!!,
                    parcel.readInt() != 0,
                    parcel.readParcelable<UserInfoSelectionFieldValues>(Impl::class.java.classLoader)!!
                    )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(form, flags)
                // True is stored as 1, and the reading constructor treats any non-zero int as
                // true.
                parcel.writeInt(if (isHidden) 1 else 0)
                parcel.writeParcelable(value, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Impl> {
                    override fun createFromParcel(parcel: Parcel): Impl {
                        return Impl(parcel)
                    }

                    override fun newArray(size: Int): Array<Impl?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }
}
