/*
 * Pairs a prompt form with the user's answer, and offers a factory, a shared empty prompt and
 * Parcel support. The private data class supplies equals and hashCode by comparing form and
 * answer. toEditable hands the prompt to EditableUserPrompt.fromPrompt to get a separate copy.
 */
package com.galtedor.vana.model.user.prompt

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import android.text.TextUtils

interface UserPrompt : Parcelable {
    val form: UserPromptForm
    val answer: CharSequence

    fun toEditable(): EditableUserPrompt {
        return EditableUserPrompt.fromPrompt(this)
    }

    override fun equals(other: Any?): Boolean

    override fun hashCode(): Int

    companion object FACTORY {
        fun create(
                form: UserPromptForm,
                answer: CharSequence
        ): UserPrompt {
            return Impl(form, answer)
        }

        /**
         * Built once with the default form and an empty answer; every use of empty shares this one
         * instance.
         */
        val empty: UserPrompt = Impl(UserPromptForm.default, "")

        private data class Impl(
                override val form: UserPromptForm,
                override val answer: CharSequence
        ) : UserPrompt, Parcelable
        {
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(form, flags)
                TextUtils.writeToParcel(answer, parcel, 0)
            }

            companion object {
                @JvmField
                val CREATOR: Creator<Impl> = UserPromptCreator()
            }

            class UserPromptCreator: Creator<Impl> {
                override fun createFromParcel(parcel: Parcel): Impl {
                    // Reads the form first because writeToParcel writes it first; swapping either
                    // side alone would misread the answer.
                    return Impl(
                            parcel.readParcelable(Impl::class.java.classLoader),
                            TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
                    )

                }
                override fun newArray(size: Int): Array<Impl?> = arrayOfNulls(size)
            }
        }
    }
}
