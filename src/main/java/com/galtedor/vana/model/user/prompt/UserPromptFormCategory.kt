/*
 * Names a category of prompt forms by an id and a display title, and offers a factory, a shared
 * default and Parcel support. The private data class writes id and then title, and its creator
 * reads them in that order. Equality and hashCode come from the data class and cover both fields.
 */
package com.galtedor.vana.model.user.prompt

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.os.Parcelable.Creator

import com.galtedor.vana.model.Identifiable

interface UserPromptFormCategory : Identifiable<String>, Parcelable {
    val title: CharSequence

    companion object FACTORY {
        fun create(id: String, title: CharSequence): UserPromptFormCategory {
            return Impl(id, title)
        }

        /**
         * Created once when the companion loads, and also used inside UserPromptForm.default.
         */
        val default: UserPromptFormCategory = Impl("", "")

        private data class Impl(
                override val id: String,
                override val title: CharSequence
        ) : UserPromptFormCategory, Parcelable
        {
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                TextUtils.writeToParcel(title, parcel, 0)
            }

            companion object {
                @JvmField
                val CREATOR: Creator<Impl> = UserPromptFormCategoryCreator()
            }

            class UserPromptFormCategoryCreator: Creator<Impl> {
                /**
                 * The title is read back with TextUtils because it was written with TextUtils,
                 * which keeps the styling it can parcel rather than flattening to a String.
                 */
                override fun createFromParcel(parcel: Parcel): Impl {
                    return Impl(
                            parcel.readString(),
                            TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
                    )
                }
                override fun newArray(size: Int): Array<Impl?> = arrayOfNulls(size)
            }
        }
    }
}
