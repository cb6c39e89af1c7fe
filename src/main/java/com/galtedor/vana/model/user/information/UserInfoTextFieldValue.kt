/*
 * Holds a text field's raw text and its formatted text, built through create or taken from the
 * shared empty instance.
 */
package com.galtedor.vana.model.user.information

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

interface UserInfoTextFieldValue : AbstractUserInfoFieldValue {
    val text: CharSequence
    val formattedText: CharSequence

    companion object {
        /**
         * A single instance is reused wherever an empty value is needed.
         */
        val empty: UserInfoTextFieldValue = Impl("", "")

        fun create(text: CharSequence, formattedText: CharSequence): UserInfoTextFieldValue {
            return Impl(text, formattedText)
        }

        @Parcelize
        private data class Impl(
            override val text: CharSequence,
            override val formattedText: CharSequence
        ) : UserInfoTextFieldValue, Parcelable
    }
}
