/*
 * Describes a prompt's form: an id, a category, an icon, the question text, and an inclusive
 * number range built from a min and a max. The private data class stores min and max and derives
 * range from them once, at construction. writeToParcel sends id, category, icon, question, min and
 * max in that order, and the creator reads them back in the same order, so the two must change
 * together.
 */
package com.galtedor.vana.model.user.prompt

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import android.text.TextUtils

import com.galtedor.vana.model.CustomisableIcon

interface UserPromptForm : Parcelable {
    val id: String
    val category: UserPromptFormCategory
    val icon: CustomisableIcon
    val question: CharSequence
    val range: IntRange

    companion object FACTORY {
        fun create(
                id: String,
                category: UserPromptFormCategory,
                icon: CustomisableIcon,
                question: CharSequence,
                min: Int,
                max: Int
        ): UserPromptForm {
            return Impl(id, category, icon, question, min, max)
        }

        val default: UserPromptForm = Impl("", UserPromptFormCategory.default, CustomisableIcon.empty, "", 0, 0)

        private data class Impl(
                override val id: String,
                override val category: UserPromptFormCategory,
                override val icon: CustomisableIcon,
                override val question: CharSequence,
                private val _min: Int,
                private val _max: Int
        ) : UserPromptForm, Parcelable
        {
            // Inclusive: min 1 and max 3 give 1..3, three values, while min 5 and max 3 give an
            // empty range. Declared outside the constructor, range takes no part in data class
            // equality, but it follows from _min and _max, which do.
            override val range: IntRange = IntRange(_min, _max)

            companion object {
                @JvmField
                val CREATOR: Creator<Impl> = UserPromptFormCreator()
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeParcelable(category, flags)
                // The icon is written without its class name, so it must be read back through
                // CustomisableIcon.CREATOR rather than readParcelable.
                icon.writeToParcel(parcel, 0)
                TextUtils.writeToParcel(question, parcel, 0)
                parcel.writeInt(_min)
                parcel.writeInt(_max)
            }

            class UserPromptFormCreator: Creator<Impl> {
                override fun createFromParcel(parcel: Parcel): Impl {
                    return Impl(
                            parcel.readString(),
                            parcel.readParcelable(Impl::class.java.classLoader),
                            CustomisableIcon.CREATOR.createFromParcel(parcel),
                            TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                            parcel.readInt(),
                            parcel.readInt()
                    )
                }
                override fun newArray(size: Int): Array<Impl?> = arrayOfNulls(size)
            }
        }
    }
}
