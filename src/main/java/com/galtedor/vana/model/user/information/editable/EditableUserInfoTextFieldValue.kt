/*
 * Turns a read-only user info text value into one whose text can be reassigned, and lets that copy
 * travel in a Parcel. toEditable copies both strings into a private data class, whose
 * writeToParcel and creator must handle the two fields in the same order: text first, then
 * formattedText.
 */
package com.galtedor.vana.model.user.information.editable

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import android.text.TextUtils

import com.galtedor.vana.model.user.information.UserInfoTextFieldValue

/**
 * A [UserInfoTextFieldValue] whose text can be changed.
 */
interface EditableUserInfoTextFieldValue: UserInfoTextFieldValue {
    /**
     * Narrowed from val to var, so holders of this type may set the text; formattedText stays
     * read-only and is not recomputed when text changes.
     */
    override var text: CharSequence

    companion object {
        fun toEditable(value: UserInfoTextFieldValue): EditableUserInfoTextFieldValue {
            return Impl(value.text, value.formattedText)
        }

        private data class Impl(
                override var text: CharSequence,
                override val formattedText: CharSequence
        ) : EditableUserInfoTextFieldValue, Parcelable {

            companion object {
                @JvmField
                val CREATOR: Creator<Impl> = TextFieldValueCreator()
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                TextUtils.writeToParcel(text, parcel, 0)
                TextUtils.writeToParcel(formattedText, parcel, 0)
            }

            class TextFieldValueCreator: Creator<Impl> {
                override fun createFromParcel(parcel: Parcel): Impl {
                    return Impl(
                            TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                            TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
                    )
                }
                override fun newArray(size: Int): Array<Impl?> = arrayOfNulls(size)
            }
        }
    }
}
